/*
 * Shows details for one chat's visitor: name, photo, a status line, visit details, and the
 * operators in the chat, plus a menu of chat actions run by ChatMenuController. chatId, chat,
 * visitor and participants are filled from arguments written by VisitorFragmentBuilder. The
 * presenter then calls back with visit stats, operators, operator changes and chat updates. Those
 * values are kept in fields, redrawn through two adapters and the header, and passed to the
 * controller whenever a menu action or IP tap runs. The host context must implement Callback and
 * NavigationListener.
 */
package com.dravetra.chat.conversation2;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.databinding.VisitorDetailBinding;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.model.user.UserMap;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.presentation.chat.injection.ChatInfoPresenter;
import com.dravetra.chat.presenter.VisitorView;
import com.dravetra.chat.ui.fragment.BaseFragment;
import com.dravetra.chat.fragments.adapters.VisitorDetailsAdapter;
import com.dravetra.chat.fragments.adapters.VisitorOperatorAdapter;
import com.dravetra.chat.presenter.callback.NavigationListener;
import com.dravetra.chat.ui.chatmenu.ChatMenuController;
import com.dravetra.chat.util.Callback;
import com.dravetra.chat.util.Clipboard;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import java.util.Date;
import java.util.List;

public class VisitorFragment extends BaseFragment implements VisitorView, VisitorDetailsAdapter.DetailListener {
    
    /**
     * Assigned by VisitorPresenterBinder.
     */
    ChatInfoPresenter presenter;
    /**
     * chatId, chat, visitor and participants are package-private and filled by
     * VisitorFragmentBuilder.injectArguments. participants is optional and may stay null.
     */
    String chatId;
    Conversation chat;
    ChatUser visitor;
    UserMap participants;
    
    private VisitorDetailBinding binding;
    private ChatMenuController actions;
    private LoadingDialog loadingDialog;
    private VisitorDetailsAdapter infoAdapter;
    private VisitorOperatorAdapter operatorsAdapter;
    private Callback listener;
    /**
     * stats and link stay null until setVisitInfo runs. The header and updateChat check stats
     * before using it.
     */
    private VisitInfo stats;
    private ChatInfo link;
    /**
     * currentUserId comes from setOperators. visitorName comes from setMyName, or from a change to
     * the current user's operator entry, and is passed to menu actions.
     */
    private String currentUserId, visitorName;

    private void showActions() {
        // Passes the latest chat, stats and link held in fields, so the menu reflects the most
        // recent callbacks.
        actions.showChatMenu(chatId, chat, currentUserId, visitorName, stats, link, true);
    }

    /**
     * Rebuilds the header's name, photo and a styled status text. It runs both before and after
     * stats arrive, so every use of stats is null-guarded.
     */
    private void updateVisitorInfo() {
        binding.textVisitorName.setText(visitor.getName());
        
        ImageRequest<Drawable> visitorIcon = ImageLoader.with(this)
                .load(visitor.getPhoto());

        visitorIcon.placeholder(R.drawable.nophoto);
        visitorIcon.into(binding.imagePhoto);
        
        int start;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The visit-count line and its newline appear only once stats have loaded.
        if (stats != null) {
            builder.append(getString(R.string.on_site_x_th_time, stats.getVisitQuantity()))
                    .append("\n");
        }
        
        // A block takes priority over online status. A blocked visitor who is online still reads
        // as blocked, while the status image below follows isOnline alone.
        if (stats != null && (stats.isBlockedByIp() || stats.isBlockedInChat())) {
            start = builder.length();
            String blocked = getString(R.string.blocked);
            int red = ContextCompat.getColor(getContext(), R.color.red);
            // The red span covers only the blocked word. For example, if the visit line plus
            // newline is 12 characters and the text is 7, the span runs from 12 to 19.
            builder.append(blocked).setSpan(new ForegroundColorSpan(red), start, start + blocked.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (visitor.isOnline()) {
            builder.append(getString(R.string.now_online));
        } else {
            builder.append(getString(R.string.last_active_at)).append(" ");

            Date date = visitor.getLastActiveAtDate();
            if (date != null) {
                // Example: last active two hours ago gives 7200 seconds, under 10800, so relative
                // time is shown. Four hours ago gives 14400 seconds and a formatted date.
                long deltaSeconds = (System.currentTimeMillis() - date.getTime()) / 1000;
                String lastHere;
                
                // Activity older than three hours is shown as a date, newer as relative time
                if (deltaSeconds > 3 * 60 * 60) {
                    lastHere = DateFormats.dateTimeFormat
                            .format(date); 
                    builder.append(lastHere);
                } else {
                    try {
                        // If the relative formatter throws IllegalArgumentException, the line ends
                        // with the label and a space only.
                        builder.append(DateUtils.getRelativeTimeSpanString(date.getTime()).toString());
                    } catch (IllegalArgumentException ignored) {
                    }

                }
            } else {
                // No last-active date is known.
                builder.append(getString(R.string.unknown));
            }
        }

        binding.textVisitorDescription.setText(builder);
        binding.imageStatus.setVisibility(visitor.isOnline() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateVisitor(ChatUser user) {
        this.visitor = user;
        updateVisitorInfo();
    }

    @Override
    public void onIpClicked() {
        // Chooses unblock when the visitor is already blocked by IP, otherwise block. It
        // dereferences stats, so it needs setVisitInfo to have run.
        actions.handleMenuAction(stats.isBlockedByIp() 
                ? R.string.unblock_user_by_ip
                : R.string.block_user_by_ip, 
                chatId, chat, currentUserId, visitorName, stats, true);
    }

    @Override
    public void setOperators(String currentUserId, List<Pair<String, ChatUser>> operators) {
        this.currentUserId = currentUserId;
        // Inviting is allowed only when the current user is among the chat's operators. An empty
        // operator list hides the bottom panel and its shadow.
        actions.setCanInvite(chat.getOperators() != null
                && chat.getOperators().contains(currentUserId));
        binding.shadowBottom.setVisibility(operators.isEmpty() ? View.GONE : View.VISIBLE);
        binding.layoutBottom.setVisibility(operators.isEmpty() ? View.GONE : View.VISIBLE);
        operatorsAdapter.setItems(operators);
        operatorsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateChat(Conversation chat) {
        this.chat = chat;
        // Before stats arrive, only the field changes. The details list is redrawn by setVisitInfo
        // once stats exist.
        if (stats != null) {
            infoAdapter.showDetails(link, stats, chat);
            infoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateOperator(ChangeEvent<ChatUser> change) {
        // The adapter receives every change. Only a CHANGED event for the current user's own entry
        // updates visitorName and the invite permission.
        operatorsAdapter.onVisitorChanged(change);
        if (change.getType() == ChangeType.CHANGED && change.getKey().equals(currentUserId)) {
            visitorName = change.getValue().getName();
            actions.setCanInvite(chat.getOperators() != null 
                    && chat.getOperators().contains(currentUserId));
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host implements Callback.
        listener = (Callback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets the presenter and the context as Callback, plus NavigationListener
        // as chat remover. Managing the chat is allowed only when a chatId was supplied.
        actions = new ChatMenuController((getContext()), presenter, (Callback) getContext());
        actions.setChatRemover((NavigationListener) getContext());
        actions.setCanManage(chatId != null);
        if (participants != null) {
            // When participants were supplied, their users go to the presenter as the operator
            // list.
            presenter.setOperators(participants.getUsers());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments here, the view is inflated anew on each call.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visitor, container, false);
        
        infoAdapter = new VisitorDetailsAdapter(getContext());
        infoAdapter.setListener(this);

        binding.recyclerVisitor.setAdapter(infoAdapter);

        operatorsAdapter = new VisitorOperatorAdapter(getContext(), chat.getWidgetId());
        binding.recyclerOperators.setAdapter(operatorsAdapter);

        binding.toolbar.setNavigationOnClickListener(v -> listener.goBack());

        // Draws the header from the visitor passed in the arguments, before any stats exist.
        updateVisitorInfo();
        binding.toolbar.setTitle(getString(R.string.chat_info_x, chat.getApiId()));
        binding.buttonMenu.setOnClickListener(v -> showActions());
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host references. onAttach sets listener again on the next attach.
        listener = null;
        actions = null;
    }

    @Override
    public void loadStarted() {
        // The null check keeps one inline indicator per load. loadFinished clears the field.
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.showIn(binding.loadIndicator, false, true);
            
            loadingDialog = dialog;
        }
    }

    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> operatorList) {
        actions.showInviteDialog(operatorList, chatId, chat);
    }

    @Override
    public void loadFinished() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(int textResId) {
        new AlertDialog.Builder(getContext())
                .setMessage(textResId)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void firstLoad() {
        presenter.loadChat(chatId, chat);
    }

    @Override
    public void setError(Throwable e) {
        e.printStackTrace();
        // The error text appears inside the loading indicator, and only while one is active.
        if (loadingDialog != null) {
            loadingDialog.setError(R.string.failed_to_load_visitor_info);
        }
    }

    @Override
    public void setVisitInfo(ChatInfo link, VisitInfo stats) {
        this.link = link;
        this.stats = stats;
        infoAdapter.showDetails(link, stats, chat);
        infoAdapter.notifyDataSetChanged();

        updateVisitorInfo();
    }

    @Override
    public void onOpenLinkClicked() {
        // Copies the visitor's link under the clip label "link". link is set by setVisitInfo.
        Clipboard.copy(getContext(), "link", link.getLink());
        Toast.makeText(getContext(), R.string.link_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setMyName(String myName) {
        this.visitorName = myName;
    }

    @Override
    public void setChatClosed() {
        // Announces the ended chat by visitor name, then tells the host through
        // Callback.onComplete.
        Toast.makeText(getContext(), getString(R.string.dialog_with_x_ended, 
            visitor.getName()), Toast.LENGTH_LONG).show();
        listener.onComplete();
    }
    
}
