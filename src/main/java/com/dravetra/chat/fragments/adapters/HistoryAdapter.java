/*
 * Shows a paged list of past conversations, binding one row per conversation from a PagedCache and
 * a map of users keyed by id. Before the list can show anything, setData must be called, and
 * setLoader too if any row is not loaded yet. Each bind either shows a loading or error
 * placeholder or fills the row in: names, avatars, the time of the last message, a live typing or
 * sending indicator and a status badge. Rows that are not loaded yet ask the loader to fetch their
 * page, and a tap on a row passes that row's conversation to the click listener.
 */
package com.dravetra.chat.fragments.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.databinding.HistoryItemBinding;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presenter.callback.CountListener;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.util.ValueCallback;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends RecyclerView.Adapter<BindingViewHolder<HistoryItemBinding>> {

    /**
     * Kept so that image requests and string lookups can run inside onBindViewHolder.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private ValueCallback<Conversation> clickListener;

    /**
     * The cache may hold fewer items than its total count, so some positions return null until
     * their page arrives.
     */
    private PagedCache<Conversation> chats;
    /**
     * Holds both visitors and operators: binding looks up the chat's visitor, the last message's
     * sender and any active user in this one map.
     */
    private Map<String, ChatUser> visitors;

    private CountListener loader;

    /**
     * Both calendars are reused on every bind to avoid an allocation per row. "today" is set
     * again on each bind, so a long-lived adapter still compares against the current day.
     */
    private final Calendar today = Calendar.getInstance();
    private final Calendar sentTime = Calendar.getInstance();

    public HistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the references and does not notify the adapter, so the caller must refresh the
     * list afterwards.
     */
    public void setData(PagedCache<Conversation> chats, Map<String, ChatUser> visitors) {
        this.chats = chats;
        this.visitors = visitors;
    }

    public void setClickListener(ValueCallback<Conversation> listener) {
        clickListener = listener;
    }

    public void setLoader(CountListener loader) {
        this.loader = loader;
    }

    @Override
    public BindingViewHolder<HistoryItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        final BindingViewHolder<HistoryItemBinding> holder =
                new BindingViewHolder<HistoryItemBinding>(DataBindingUtil.inflate(inflater, R.layout.layout_item_history, parent, false));
        // The listener is attached once per holder, so it reads the position at click time; the
        // position given when the holder was created may be stale after inserts or removals.
        holder.getBinding().contentLayout.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder's item was removed or a layout is still pending, so
            // there is no conversation to report.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (clickListener != null) {
                clickListener.accept(chats.getItem(position));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reports the full size rather than only the loaded items, so rows for unloaded pages
        // still exist and bind as placeholders.
        return chats == null ? 0 : chats.getTotalCount();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<HistoryItemBinding> holder,
                                 int position) {
        HistoryItemBinding binding = holder.getBinding();

        Conversation chat = chats.getItem(position);

        // Item is not loaded yet: show a placeholder and request its page
        if (chat == null) {
            binding.loadingText.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.INVISIBLE);
            binding.loadingText.setText(R.string.loading);
            // Passes the page index for this position to the loader, so setLoader must have been
            // called before any unloaded row binds.
            loader.onCountChanged(chats.pageOf(position));
            return;
        }

        ChatUser visitor = visitors.get(chat.getVisitor());

        // A conversation whose visitor is missing from the map shows an error text instead of
        // content and issues no image or page requests.
        if (visitor == null) {
            Log.e("EE", "Can't find visitor: " + chat.getVisitor());
            binding.loadingText.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.INVISIBLE);
            binding.loadingText.setText(R.string.error);
            return;
        }

        binding.loadingText.setVisibility(View.INVISIBLE);
        binding.contentLayout.setVisibility(View.VISIBLE);

        binding.titleText.setText(visitors.get(chat.getVisitor()).getName());

        ChatMessage message = chat.getLastMessage();

        String lastMessage;
        String dateTime;
        String operatorImageUrl = null;
        if (message != null) {
            lastMessage = message.getText();
            // A message sent today shows only the time, and an older one shows date and time. Both
            // the year and the day of the year must match: March 3 of last year and March 3 of
            // this year share the same DAY_OF_YEAR.
            sentTime.setTime(message.getSentAtDate());
            // Refreshed on every bind so that rows bound after midnight compare against the new
            // day.
            today.setTimeInMillis(System.currentTimeMillis());
            if (sentTime.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    sentTime.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                dateTime = DateFormats.timeFormat.format(message.getSentAtDate());
            } else {
                dateTime = DateFormats.dateTimeFormat.format(message.getSentAtDate());
            }

            // When the last message came from someone other than the visitor, the sender's photo
            // for this chat's widget becomes the small operator avatar. If the sender is not in
            // the map, the URL stays null and that avatar is hidden.
            if (!message.getSender().equals(chat.getVisitor())) {
                final ChatUser sender = visitors.get(message.getSender());
                if(sender != null){
                    operatorImageUrl = sender.getPhoto(chat.getWidgetId());
                }
            }
        } else {
            lastMessage = null;
            dateTime = null;
        }

        ImageRequest<Drawable> request =
            ImageLoader.with(context).load(visitor.getPhoto());
        request.placeholder(R.drawable.nophoto);
        request.into(binding.avatarLayout.avatarImage);

        if (operatorImageUrl != null) {
            ImageRequest<Drawable> operatorImageRequest =
                    ImageLoader.with(context).load(operatorImageUrl);
            operatorImageRequest.placeholder(R.drawable.nophoto);
            operatorImageRequest.into(binding.imageOperatorAvatar);
            binding.imageOperatorAvatar.setVisibility(View.VISIBLE);
        } else {
            binding.imageOperatorAvatar.setVisibility(View.GONE);
        }
        binding.avatarLayout.statusImage.setVisibility(visitor.isOnline() ?
                View.VISIBLE : View.GONE);

        binding.dateText.setText(dateTime);

        binding.titleText.setText(visitor.getName());

        List<String> operators = chat.getOperators();

        // The group icon appears only when two or more operators are in the chat: null, empty and
        // single-operator lists all hide it.
        binding.imageGroup.setVisibility(operators == null || operators.size() <= 1? View.GONE : View.VISIBLE);

        String activeUser = null;
        MessageType messageType = null;
        Map<String, MessageType> userActivity = chat.getUserActivity();
        int msgResId = 0;
        // The visitor's own activity takes precedence. Otherwise the activity of whichever entry
        // the map's iterator yields first is shown, and only if that user is in the users map.
        if (userActivity != null && !userActivity.isEmpty()) {
            final MessageType visitorActivity = userActivity.get(chat.getVisitor());
            if (visitorActivity != null) {
                activeUser = visitor.getName();
                messageType = visitorActivity;
            } else {
                Map.Entry<String, MessageType> entry = userActivity.entrySet().iterator().next();
                final ChatUser user = visitors.get(entry.getKey());
                if (user != null) {
                    activeUser = user.getName();
                    messageType = entry.getValue();
                }
            }
        }

        // With no usable activity, the row describes the last message instead. Image and file
        // messages get a fixed label and an icon, a join event gets a label with no icon, and
        // anything else shows the raw text, which is null for a chat without messages.
        if (activeUser == null || messageType == null) {
            if (message != null && message.getType() == MessageType.image) {
                binding.lastMessageText.setText(R.string.image);
                // The style is reset to NORMAL in each of these branches because recycled holders
                // may still carry the italic style set by an earlier typing row.
                binding.lastMessageText.setTypeface(Typeface.create(binding.lastMessageText.getTypeface(), Typeface.NORMAL));
                binding.imageMessagePrefix.setImageResource(R.drawable.ic_image);
                binding.imageMessagePrefix.setVisibility(View.VISIBLE);
            } else if (message != null && message.getType() == MessageType.file) {
                binding.lastMessageText.setText(R.string.file);
                binding.lastMessageText.setTypeface(Typeface.create(binding.lastMessageText.getTypeface(), Typeface.NORMAL));
                binding.imageMessagePrefix.setImageResource(R.drawable.ic_file);
                binding.imageMessagePrefix.setVisibility(View.VISIBLE);
            } else if (message != null && message.getType() == MessageType.joined) {
                binding.lastMessageText.setText(R.string.joined_to_chat);
                binding.lastMessageText.setTypeface(
                        Typeface.create(binding.lastMessageText.getTypeface(), Typeface.NORMAL));
                binding.imageMessagePrefix.setVisibility(View.GONE);
            } else {
                binding.lastMessageText.setText(lastMessage);
                binding.lastMessageText.setTypeface(
                        Typeface.create(binding.lastMessageText.getTypeface(), Typeface.NORMAL));
                binding.imageMessagePrefix.setVisibility(View.GONE);
            }
        } else {
            switch (messageType) {
                case image:
                    msgResId = R.string.x_sending_image;
                    break;
                case file:
                    msgResId = R.string.x_sending_file;
                    break;
                case text:
                    msgResId = R.string.x_typing;
                    break;
            }
            // The format string takes the active user's name as its argument, for example the
            // visitor's name while they type.
            binding.lastMessageText.setText(context.getString(msgResId, activeUser));

            // The animated dots are started by hand, since setting an AnimationDrawable on a view
            // does not start it.
            final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.dots_anim);
            binding.imageMessagePrefix.setImageDrawable(drawable);
            ((AnimationDrawable)drawable).start();

            binding.lastMessageText.setTypeface(
                    binding.lastMessageText.getTypeface(), Typeface.ITALIC);
            binding.imageMessagePrefix.setVisibility(View.VISIBLE);
        }

        // Lost chats get a red "missed" badge. Both ended and auto-ended share the "finished"
        // badge, and every other status shows "unknown" on the dark badge.
        switch (chat.getStatus()) {
            case lost:
                binding.statusText.setText(R.string.missed);
                binding.statusText.setBackgroundResource(R.drawable.badge_red_round);
                break;
            case ended:
            case auto_ended:
                binding.statusText.setText(R.string.finished);
                binding.statusText.setBackgroundResource(R.drawable.badge_dark_round);
                break;
            default:
                binding.statusText.setText(R.string.unknown);
                binding.statusText.setBackgroundResource(R.drawable.badge_dark_round);
                break;
        }
    }

}
