/*
 * Backs a swipeable RecyclerView of conversations, held as (key, Conversation) pairs sorted by
 * Conversation.compareTo. setDialogs and setOperatorAndVisitors must run before rows are bound,
 * because onBindViewHolder reads both dialogs and visitors. onDialogChanged and onVisitorChanged
 * apply single change events and send matching notify calls, while onBindViewHolder records each
 * row's binding by key. refreshWaitingTimes uses those bindings and lastTimes to update only the
 * waiting badge, without a rebind. Row taps go to clickListener, and the swipe buttons go to
 * ChatPairListener.
 */
package com.dravetra.chat.fragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageStatus;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.databinding.AbstractChatListItemBinding;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presenter.callback.ChatPairListener;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.ValueCallback;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.collectors.ToList;
import solid.stream.Stream;

public class DialogListAdapter extends RecyclerSwipeAdapter<BindingViewHolder<AbstractChatListItemBinding>> {

    /**
     * The four colours are resolved once in the constructor and reused on every bind.
     */
    private final int unreadColor;
    private final int whiteColor;
    private final int primaryColor;
    private final int grayColor;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Bound row bindings by dialog key, used to refresh wait labels without a full rebind.
     */
    private final Map<String, AbstractChatListItemBinding> bindings = new HashMap<>();
    /**
     * Wait seconds last computed for each dialog key; refreshWaitingTimes compares against them to
     * see when a wait dropped.
     */
    private final Map<String, Long> lastTimes = new HashMap<>();

    /**
     * today and messageTime are reused Calendar objects that onBindViewHolder overwrites on each
     * bind to compare calendar days.
     */
    private Calendar today;
    private Calendar messageTime;

    /**
     * Users by id. It holds each conversation's visitor and also the senders of non-visitor
     * messages, whose photos onBindViewHolder looks up here.
     */
    private Map<String, ChatUser> visitors;

    /**
     * Null until setDialogs runs; getItemCount reports 0 for null, but onDialogChanged and
     * countUnread expect a list.
     */
    private List<Pair<String, Conversation>> dialogs;
    /**
     * Milliseconds added to the local clock before a message's send time is subtracted from it.
     */
    private long clockSkew;
    /**
     * The current operator; it is matched against a conversation's operators to show the leave and
     * no-answer buttons.
     */
    private String operatorId;

    private ValueCallback<Pair<String, Conversation>> clickListener;

    private ChatPairListener listener;

    public DialogListAdapter(Context context) {
        this.unreadColor = ContextCompat.getColor(context, R.color.unread_message);
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        this.primaryColor = ContextCompat.getColor(context, R.color.primary);
        this.grayColor = ContextCompat.getColor(context, R.color.gray);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.today = Calendar.getInstance();
        this.messageTime = Calendar.getInstance();
    }

    // Seconds the visitor's last message has been waiting for an answer, 0 if none is expected.
    private long getWaitingSeconds(Pair<String, Conversation> dialog) {
        // A wait counts only when a dated last message came from the visitor and an answer is
        // still required. Example: local time 1,000,000 ms, skew 2,000 and send time 940,000 give
        // 62,000 ms, which is 62 s. Integer division truncates, so 59,999 ms becomes 59 s.
        Conversation conversation = dialog.second;

        long waitTimeMs;

        ChatMessage lastMessage = conversation.getLastMessage();

        if (lastMessage != null
                && lastMessage.getSentAtDate() != null
                && conversation.getVisitor().equals(lastMessage.getSender())
                && !conversation.isNoAnswerRequired()) {
            waitTimeMs = System.currentTimeMillis() + clockSkew - lastMessage.getSentAtDate().getTime();
        } else {
            waitTimeMs = 0;
        }

        return waitTimeMs / 1000L;
    }

    /**
     * Leaves the badge untouched while the row is swiped open or moving, so it only changes on
     * closed rows.
     */
    private void updateWaitingLabel(AbstractChatListItemBinding b, long waitSeconds) {
        if (b.swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            return;
        }

        // Under 30 s the badge is hidden. From 30 to 59 s it shows seconds on orange, and from 60
        // s whole minutes on red (125 s shows 2). Text, background and visibility are set only
        // when they differ from what is shown.
        if (waitSeconds < 30) {
            if (b.textWaitTime.getVisibility() != View.GONE) {
                b.textWaitTime.setVisibility(View.GONE);
            }
        } else {
            String waitTime;
            if (waitSeconds >= 60) {
                waitTime = context.getString(R.string.x_min_, waitSeconds / 60);
            } else {
                waitTime = context.getString(R.string.x_sec_, waitSeconds);
            }

            if (!TextUtils.equals(b.textWaitTime.getText(), waitTime)) {
                b.textWaitTime.setBackgroundResource(waitSeconds >= 60 ? R.drawable.badge_red_round: R.drawable.badge_orange_round);
                b.textWaitTime.setText(waitTime);
            }

            if (b.textWaitTime.getVisibility() != View.VISIBLE) {
                b.textWaitTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches the dialog key (pair.first), not the Conversation's visitor field, and returns -1
     * when no dialog has that key.
     */
    private int indexOfVisitor(String visitor) {
        for (int i = 0, size = dialogs.size(); i < size; i++) {
            Pair<String, Conversation> dialog = dialogs.get(i);
            if (dialog.first.equals(visitor)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts conversations that have any unread messages, not the total number of unread messages.
     */
    public int countUnread() {
        int count = 0;
        for (Pair<String, Conversation> dialog : dialogs) {
            if (dialog.second.hasUnread()) {
                count++;
            }
        }
        return count;
    }

    public void onDialogChanged(ChangeEvent<Conversation> data) {
        int index;
        switch (data.getType()) {
            // Inserts, then re-sorts into a new list and looks the key up again, so
            // notifyItemInserted gets the sorted position rather than 0.
            case ADDED:
                dialogs.add(0, Pair.create(data.getKey(), data.getValue()));
                dialogs = Stream.stream(dialogs)
                        .sort((a, b) -> a.second.compareTo(b.second))
                        .collect(ToList.toList());
                index = indexOfVisitor(data.getKey());
                notifyItemInserted(index);
                break;
            // A changed conversation may move when re-sorted. Example: a row at 3 that sorts to 0
            // is notified as removed at 3 and inserted at 0, while a row that stays put gets
            // notifyItemChanged. An unknown key is ignored.
            case CHANGED:
                index = indexOfVisitor(data.getKey());
                if (index != -1) {
                    dialogs.set(index, Pair.create(data.getKey(), data.getValue()));
                    dialogs = Stream.stream(dialogs)
                            .sort((a, b) -> a.second.compareTo(b.second))
                            .collect(ToList.toList());
                    int newIndex = indexOfVisitor(data.getKey());
                    if (index != newIndex) {
                        notifyItemRemoved(index);
                        notifyItemInserted(newIndex);
                    } else {
                        notifyItemChanged(newIndex);
                    }
                    break;
                }
                break;
            case REMOVED:
                index = indexOfVisitor(data.getKey());
                if (index != -1) {
                    dialogs.remove(index);
                    notifyItemRemoved(index);
                    bindings.remove(data.getKey());
                }
                // The stored wait time is dropped even when the key was not in the list.
                lastTimes.remove(data.getKey());
                break;
        }
    }

    public void onVisitorChanged(ChangeEvent<ChatUser> data) {
        if (dialogs == null) {
            return;
        }

        // Only CHANGED events are handled. Every row whose visitor or operator list names the user
        // is rebound, so a single event can refresh several rows.
        if (data.getType() == ChangeType.CHANGED) {
            for (int i = 0, count = dialogs.size(); i < count; i++) {
                Pair<String, Conversation> dialog = dialogs.get(i);
                if (data.getKey().equals(dialog.second.getVisitor())
                        || (dialog.second.getOperators() != null
                        && dialog.second.getOperators().contains(data.getKey()))) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<AbstractChatListItemBinding> holder, int position) {
        AbstractChatListItemBinding b = holder.getBinding();

        Pair<String, Conversation> dialog = dialogs.get(position);
        Conversation conversation = dialog.second;

        // Every conversation's visitor must be present in visitors, or binding fails with this
        // exception.
        ChatUser visitor = visitors.get(conversation.getVisitor());
        if (visitor == null) {
            throw new IndexOutOfBoundsException("visitor not found: " + conversation.getVisitor());
        }

        b.imageBlocked.setVisibility(conversation.isVisitorBlocked() ? View.VISIBLE : View.GONE);

        // getOperators() may be null, which counts as the operator not being in the conversation.
        boolean isOperatorInConversation = conversation.getOperators() != null && conversation.getOperators().contains(operatorId);

        b.buttonNoAnswerRequired.setVisibility(isOperatorInConversation && !conversation.isNoAnswerRequired() ? View.VISIBLE : View.GONE);
        b.buttonLeave.setVisibility(isOperatorInConversation ? View.VISIBLE : View.GONE);

        ChatMessage lastMessage = conversation.getLastMessage();

        String text = null;
        String operatorAvatar = null;
        String time = null;
        MessageStatus status;
        if (lastMessage != null) {
            text = lastMessage.getText();
            // A message not yet given its send date shows no time.
            if (lastMessage.getSentAtDate() != null) {
                messageTime.setTime(lastMessage.getSentAtDate());
                today.setTimeInMillis(System.currentTimeMillis());
                // Same year and day of year shows only the time; any other day shows date and
                // time.
                DateFormat format = messageTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && messageTime.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                        ? DateFormats.timeFormat : DateFormats.dateTimeFormat;

                time = format.format(lastMessage.getSentAtDate());
            }

            // When the last message is not from the visitor, the sender's widget-specific photo is
            // shown beside the text, if the sender is in visitors.
            if (!lastMessage.getSender().equals(conversation.getVisitor())) {
                ChatUser sender = visitors.get(lastMessage.getSender());
                if (sender != null) {
                    operatorAvatar = sender.getPhoto(conversation.getWidgetId().longValue());
                }
            }

            status = lastMessage.getStatus();
        } else {
            // With no message the status is sent, which falls to the default branch below and
            // hides the status icon.
            status = MessageStatus.sent;
        }

        // The visitor's photo is requested with the plain getPhoto(), unlike the operator photo,
        // which is requested with the widget id.
        ImageRequest<Drawable> req = ImageLoader.with(context).load(visitor.getPhoto());
        req.placeholder(R.drawable.nophoto);
        req.into(b.layoutAvatar.avatarImage);

        if (operatorAvatar != null) {
            req = ImageLoader.with(context).load(operatorAvatar);
            req.placeholder(R.drawable.nophoto);
            req.into(b.imageOperatorAvatar);
            b.imageOperatorAvatar.setVisibility(View.VISIBLE);
        } else {
            b.imageOperatorAvatar.setVisibility(View.GONE);
        }

        b.layoutAvatar.statusImage.setVisibility(visitor.isOnline() ? View.VISIBLE : View.GONE);
        b.textDate.setText(time);
        b.textTitle.setText(visitor.getName());

        List<String> operators = conversation.getOperators();
        // The group icon appears only when more than one operator is in the conversation.
        b.imageGroup.setVisibility(operators != null && operators.size() > 1 ? View.VISIBLE : View.GONE);

        // A full bind computes the badge directly, while refreshWaitingTimes later updates it
        // through the stored binding.
        updateWaitingLabel(b, getWaitingSeconds(dialog));

        // The unread state switches the count badge, row background, splitter style, and the
        // weight and colour of the date.
        boolean hasUnread = conversation.hasUnread();
        if (hasUnread) {
            b.textUnreadCount.setText(String.valueOf(conversation.getUnreadCount()));
        }
        b.textUnreadCount.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        b.layoutItemBg.setBackgroundColor(hasUnread ? unreadColor : whiteColor);
        b.splitterFull.setVisibility(hasUnread ? View.VISIBLE : View.INVISIBLE);
        b.splitterPartial.setVisibility(hasUnread ? View.INVISIBLE : View.VISIBLE);
        b.textDate.setTypeface(hasUnread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        b.textDate.setTextColor(hasUnread ? primaryColor : grayColor);

        String typingUserName = null;
        MessageType activityType = null;
        Map<String, MessageType> userActivity = conversation.getUserActivity();

        // The visitor's own activity comes first. Otherwise the name comes from whichever entry
        // the map's iterator yields first, and that user must be in visitors for a typing line to
        // appear.
        if (userActivity != null && !userActivity.isEmpty()) {
            activityType = userActivity.get(conversation.getVisitor());

            if (activityType != null) {
                typingUserName = visitor.getName(conversation.getWidgetId());
            } else {
                Map.Entry<String, MessageType> firstActivity = userActivity.entrySet().iterator().next();
                ChatUser activeUser = visitors.get(firstActivity.getKey());

                if (activeUser != null) {
                    typingUserName = activeUser.getName(conversation.getWidgetId());
                    activityType = firstActivity.getValue();
                }
            }
        }

        if (typingUserName != null && activityType != null) {
            int messageId = 0;

            switch (activityType) {
                case text:
                    messageId = R.string.x_typing;
                    break;
                case image:
                    messageId = R.string.x_sending_image;
                    break;
                case file:
                    messageId = R.string.x_sending_file;
                    break;
            }

            // The typing line replaces the message preview, and its animated dots are started here
            // and stopped in onViewRecycled.
            b.textLastMessage.setText(context.getString(messageId, typingUserName));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.dots_anim);
            b.imageMessagePrefix.setImageDrawable(drawable);
            ((AnimationDrawable) drawable).start();
            b.textLastMessage.setTypeface(b.textLastMessage.getTypeface(), Typeface.ITALIC);
            // This hides the operator avatar even if the avatar was just loaded above.
            b.imageOperatorAvatar.setVisibility(View.GONE);
            b.imageMessagePrefix.setVisibility(View.VISIBLE);
        } else if (lastMessage == null) {
            b.textLastMessage.setText(null);
            b.imageMessagePrefix.setVisibility(View.GONE);
            // No message, no sender: the row shows no operator avatar.
            b.imageOperatorAvatar.setVisibility(View.GONE);
        } else {
            // Resets the italic style that a typing line may have left on this reused view.
            b.textLastMessage.setTypeface(Typeface.create(b.textLastMessage.getTypeface(), Typeface.NORMAL));
            switch (lastMessage.getType()) {
                case image:
                    b.textLastMessage.setText(R.string.image);
                    b.imageMessagePrefix.setImageResource(R.drawable.ic_image);
                    b.imageMessagePrefix.setVisibility(View.VISIBLE);
                    break;
                case file:
                    b.textLastMessage.setText(R.string.file);
                    b.imageMessagePrefix.setImageResource(R.drawable.ic_file);
                    b.imageMessagePrefix.setVisibility(View.VISIBLE);
                    break;
                case left:
                    b.textLastMessage.setText(context.getString(R.string.disconnected_from_chat));
                    b.imageMessagePrefix.setVisibility(View.GONE);
                    break;
                case joined:
                    b.textLastMessage.setText(context.getString(R.string.joined_to_chat));
                    b.imageMessagePrefix.setVisibility(View.GONE);
                    break;
                case invitation:
                    b.textLastMessage.setText(context.getString(R.string.chat_invitation));
                    b.imageMessagePrefix.setVisibility(View.GONE);
                    break;
                default:
                    b.textLastMessage.setText(text);
                    b.imageMessagePrefix.setVisibility(View.GONE);
                    break;
            }
        }

        // Only delivered and read show a check mark; every other status, and null, hides the icon.
        if (status != null) {
            switch (status) {
                default:
                    b.imageStatus.setVisibility(View.GONE);
                    break;
                case delivered:
                    b.imageStatus.setImageResource(R.drawable.ic_check_single);
                    b.imageStatus.setVisibility(View.VISIBLE);
                    break;
                case read:
                    b.imageStatus.setImageResource(R.drawable.ic_check_double);
                    b.imageStatus.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            b.imageStatus.setVisibility(View.GONE);
        }

        // Stored after all views are set, so refreshWaitingTimes updates the same binding this row
        // now shows.
        bindings.put(dialog.first, b);
        // Registers the row with the swipe library's item manager, which tracks open and closed
        // state by position.
        mItemManger.bindView(b.getRoot(), position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public BindingViewHolder<AbstractChatListItemBinding> onCreateViewHolder(final ViewGroup parent, int viewType) {
        final BindingViewHolder<AbstractChatListItemBinding> holder =
                new BindingViewHolder<>(android.databinding.DataBindingUtil.inflate(inflater, R.layout.layout_item_dialog, parent, false));

        final AbstractChatListItemBinding b = holder.getBinding();

        // a position of -1 means the holder is no longer bound to an item
        b.layoutContent.setOnClickListener(v -> {
            // The position is read when the click happens, because inserts and removals shift rows
            // after the holder is created.
            int pos = holder.getAdapterPosition();

            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            if (clickListener != null) {
                clickListener.accept(dialogs.get(pos));
            }
        });

        // On a finger-down while any row is swiped open, all rows are closed and the event is
        // consumed, so the tap does not also open the dialog. Otherwise false lets the click
        // through.
        b.layoutContent.setOnTouchListener((v, motionEvent) -> {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }

            for (SwipeLayout layout : getOpenLayouts()) {
                if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                    closeAllItems();
                    return true;
                }
            }

            return false;
        });

        b.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // listener is called without a null check, so setListener must run before a swipe button
        // can be pressed. The rows close even when the holder has no position.
        b.buttonFinish.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();

            if (pos != RecyclerView.NO_POSITION) {
                listener.onFinishClicked(dialogs.get(pos));
            }

            closeAllItems();
        });

        b.buttonLeave.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();

            if (pos != RecyclerView.NO_POSITION) {
                listener.onLeaveClicked(dialogs.get(pos));
            }

            closeAllItems();
        });

        b.buttonNoAnswerRequired.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();

            if (pos != RecyclerView.NO_POSITION) {
                listener.onNoAnswerRequiredClicked(dialogs.get(pos));
            }

            closeAllItems();
        });

        return holder;
    }

    @Override
    public void onViewRecycled(BindingViewHolder<AbstractChatListItemBinding> holder) {
        Drawable drawable = holder.getBinding().imageMessagePrefix.getDrawable();

        // A typing row leaves its dots animation running, so it is stopped before the view is
        // reused.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        // The binding is found by value, as the holder does not know its dialog key.
        bindings.values().remove(holder.getBinding());

        super.onViewRecycled(holder);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Existing row bindings are cleared with the old list. The adapter sends no notify call here.
     */
    public void setDialogs(Map<String, Conversation> dialogs) {
        bindings.clear();
        // Each map entry becomes a pair, sorted with the same comparator that onDialogChanged
        // uses.
        this.dialogs = Stream.stream(dialogs.entrySet()).map(e -> Pair.create(e.getKey(), e.getValue()))
                .sort((a, b) -> a.second.compareTo(b.second))
                .collect(ToList.toList());
    }

    public void setClockSkew(long clockSkew) {
        Log.d("SKEW", "clock skew set to: " + clockSkew + " ms");
        this.clockSkew = clockSkew;
    }

    @Override
    public int getItemCount() {
        return dialogs == null ? 0 : dialogs.size();
    }

    public void setListener(ChatPairListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ValueCallback<Pair<String, Conversation>> clickListener) {
        this.clickListener = clickListener;
    }

    public void setOperatorAndVisitors(String operatorId, Map<String, ChatUser> visitors) {
        this.operatorId = operatorId;
        this.visitors = visitors;
    }

    /**
     * Iterates over every dialog but only touches rows that are currently bound, while lastTimes
     * is updated for all of them.
     */
    public void refreshWaitingTimes() {
        if (dialogs == null) {
            return;
        }

        for (int i = 0, size = dialogs.size(); i < size; i++) {
            Pair<String, Conversation> dialog = dialogs.get(i);
            Long lastTime = lastTimes.get(dialog.first);
            // A dialog seen for the first time counts as a previous wait of 0. Example: a row that
            // was at 45 s and now reads 0 after an answer has 45 > 0, so it is updated and its
            // badge hidden. A row staying at 10 s is skipped because its badge is already hidden.
            lastTime = lastTime == null ? 0 : lastTime;
            long waitTime = getWaitingSeconds(dialog);
            // rows under 30 s only need a refresh when their wait time went down
            if (waitTime >= 30 || lastTime > waitTime) {
                AbstractChatListItemBinding binding = bindings.get(dialog.first);
                if (binding != null) {
                    updateWaitingLabel(binding, waitTime);
                }
            }
            lastTimes.put(dialog.first, waitTime);
        }
    }

}
