/*
 * Abstract chat screen that shows a conversation's visitor header, message list and file transfer
 * progress, and hands data work to whatever presenter the subclass returns from getPresenter. The
 * presenter drives it through the view methods (setData, setChatMessages, setUploadProgresses,
 * setDownloadProgresses, handleDownloadProgress, handleUploadProgress), which all feed one
 * ChatAdapter. Row and file callbacks go back to the presenter or start Android viewer intents.
 * The adapter and visitor outlive the view: setData can run before onCreateView, so it stores the
 * visitor and creates the adapter if needed, and onCreateView binds both later. onAttach takes the
 * host's navigation callbacks and onDetach clears them.
 */
package com.dravetra.chat.conversation2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.databinding.ChatBinding;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.chat.injection.ChatEventPresenter;
import com.dravetra.chat.presenter.ChatScreen;
import com.dravetra.chat.ui.fragment.BaseFragment;
import com.dravetra.chat.fragments.adapters.ChatAdapter;
import com.dravetra.chat.presenter.callback.VisitorInfoListener;
import com.dravetra.chat.presenter.callback.FileActionListener;
import com.dravetra.chat.presenter.callback.MessageRowListener;
import com.dravetra.chat.util.Callback;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shared chat screen. It owns the binding, adapter and loading dialog, and takes the hosting
 * context as Callback and VisitorInfoListener. Subclasses supply the presenter and reuse the
 * binding and adapter through the getters.
 */
public abstract class BaseChatFragment extends BaseFragment implements ChatScreen, MessageRowListener,
        FileActionListener {

    /**
     * Replaced on every onCreateView and null before the first one, which is why setData checks it
     * before drawing.
     */
    private ChatBinding binding;
    /**
     * Created by whichever of onCreateView or setData runs first, then kept across view
     * recreation.
     */
    private ChatAdapter adapter;
    /**
     * The conversation's visitor, looked up by setData and null until then.
     */
    private ChatUser visitor;
    /**
     * Non-null only between loadStarted and loadFinished, and it also keeps a second loadStarted
     * from opening another dialog.
     */
    private LoadingDialog loadingPopup;
    private Callback chatListener;
    private VisitorInfoListener chatCallbacks;
    /**
     * The last Conversation given to setData, passed on by openVisitorInfo.
     */
    private Conversation chat;

    /**
     * Fills in the name, avatar, online dot and status line, so binding must already exist.
     */
    protected void showVisitor(ChatUser visitor) {
        binding.textVisitorName.setText(visitor.getName());

        ImageRequest<Drawable> builder = ImageLoader.with(this).load(visitor.getPhoto());
        builder.placeholder(R.drawable.nophoto);
        builder.into(binding.avatar.avatarImage);
        binding.avatar.statusImage.setVisibility(visitor.isOnline() ? View.VISIBLE : View.GONE);

        // Stays null for an offline visitor with no last-active date, which leaves the status line
        // empty.
        String text = null;
        if (visitor.isOnline()) {
            text = getString(R.string.now_online);
        } else {
            Date date = visitor.getLastActiveAtDate();
            if (date != null) {
                text = getString(R.string.last_active_at) + " ";
                // The difference is in milliseconds and is divided by 1000 to compare seconds with
                // 10800. Last active 4 hours ago gives 14400 seconds, so the absolute date is
                // used. 2 hours ago gives 7200 seconds, so a relative span is used. A future date
                // gives a negative difference and also takes the relative branch.
                long diff = System.currentTimeMillis() - date.getTime();
                // older than three hours: absolute date, otherwise relative time
                if (diff / 1000 > 3 * 3600) {
                    text += DateFormats.dateTimeFormat.format(date);
                } else {
                    // If the relative span throws IllegalArgumentException, the label keeps only
                    // the "last active at" prefix.
                    try {
                        text += DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
                    } catch (java.lang.IllegalArgumentException ignored) {
                    }
                }
            }
        }

        binding.textVisitorLastVisit.setText(text);
    }

    @Override
    public void handleDownloadProgress(ChangeEvent<DownloadTask> event) {
        adapter.onDownloadChanged(event);
    }

    @Override
    public void handleUploadProgress(ChangeEvent<DownloadTask> event) {
        // Whether the list sits at position 0 is read before the adapter changes, because the
        // change can move the first visible position. The list jumps to the top only if the user
        // was already there and the event is an addition, so someone reading older rows stays put.
        // The layout manager must be a LinearLayoutManager or the cast throws.
        boolean scroll = ((LinearLayoutManager) binding.recyclerChat.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        adapter.onUploadChanged(event);
        if (scroll && event.getType() == ChangeType.ADDED) {
            binding.recyclerChat.scrollToPosition(0);
        }
    }

    @Override
    public void setChatMessages(Map<String, ChatMessage> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void setUploadProgresses(Map<String, DownloadTask> progress) {
        adapter.setUploads(progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both Callback and VisitorInfoListener. Otherwise this
        // cast throws ClassCastException on attach.
        chatListener = (Callback) context;
        chatCallbacks = (VisitorInfoListener) context;
    }

    /**
     * No-op here. LiveChatFragment overrides it to forward to the presenter.
     */
    @Override
    public void cancelUpload(String path) {
        // do nothing
    }

    /**
     * No-op here. LiveChatFragment overrides it to show the copy menu.
     */
    @Override
    public void onMessageLongClicked(ChatMessage chatMessage) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter outlives the view (back from the visitor's details, say): a history chat is
        // given its messages only once, while a live chat's are given again and replace its rows.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        // setData may already have built the adapter before the first view existed.
        if (adapter == null) {
            adapter = new ChatAdapter(getContext());
        }

        // The join, chat-line and unblock panels start hidden. Subclasses reveal them as the chat
        // state becomes known.
        binding.layoutJoinChat.setVisibility(View.GONE);
        binding.layoutChatLine.setVisibility(View.GONE);
        binding.layoutUnblock.setVisibility(View.GONE);
        binding.recyclerChat.setAdapter(adapter);
        binding.buttonBack.setOnClickListener(v -> onCloseClicked());
        // Re-registered on each new view, so file taps reach downloadFile, openFile and openImage,
        // and row events reach onMessageLongClicked and onItemClicked.
        adapter.setFileActions(this);
        adapter.setListener(this);
        // Draws into the fresh binding a visitor that an earlier setData stored.
        if (visitor != null) {
            showVisitor(visitor);
        }

        // A count of zero hides the badge.
        setUnreadChatsCount(0);
        return binding.getRoot();
    }

    @Override
    public void cancelDownload(String url) {
        // Forwarded unchanged to the subclass's presenter.
        getPresenter().cancelDownload(url);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listeners are cleared on detach. onCloseClicked and openVisitorInfo would then throw
        // NullPointerException if called.
        chatListener = null;
        chatCallbacks = null;
    }

    @Override
    public void loadStarted() {
        // A repeated loadStarted while the dialog is up is ignored.
        if (loadingPopup == null) {
            LoadingDialog loadingDialog = new LoadingDialog(getContext());
            // Shown over binding.loadingView, so the view must already exist.
            loadingDialog.show(binding.loadingView, true);
            loadingPopup = loadingDialog;
        }
    }

    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> onlineOperators) {
        // do nothing
    }

    @Override
    public void loadFinished() {
        // Cleared after dismissal so the next loadStarted creates a new dialog.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
        // buttonMenu is enabled here after loading finishes. LiveChatFragment disables it when the
        // menu opens.
        binding.buttonMenu.setEnabled(true);
    }

    @Override
    public void showError(int res) {
        // The close button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(res)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void setError(Throwable throwable) {
        // Only a loading dialog that is still showing switches to a fixed failed-to-load message.
        // With no load in progress, nothing is shown.
        if (loadingPopup != null) {
            loadingPopup.setError(R.string.failed_to_load_messages);
        }
    }

    @Override
    public void downloadFile(String url, String fileName) {
        // Only IllegalArgumentException from the presenter turns into an error dialog. Other
        // exceptions propagate.
        try {
            getPresenter().downloadFile(url, fileName);
        } catch (IllegalArgumentException e) {
            showError(R.string.file_couldnt_be_downloaded);
        }
    }

    protected ChatAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setVisitInfo(ChatInfo info, VisitInfo visitInfo) {
    }

    protected ChatBinding getBinding() {
        return binding;
    }

    protected abstract ChatEventPresenter getPresenter();

    @Override
    public void updateConnectedState(Boolean online) {
        binding.layoutTitle.setVisibility(online ? View.VISIBLE : View.GONE);
        binding.layoutWaitingForNetwork.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    protected void onCloseClicked() {
        chatListener.goBack();
    }

    @Override
    public void markMessageRead(String messageKey) {
    }

    @Override
    public void setDownloadProgresses(Map<String, DownloadTask> progress) {
        adapter.setDownloads(progress);
    }

    /**
     * Passes the chat and visitor stored by setData, which are still null if setData has not run.
     */
    protected void openVisitorInfo(String chatId, Map<String, ChatUser> operators) {
        chatCallbacks.openVisitorInfo(chat, chatId, visitor, operators);
    }

    @Override
    public void setUnreadChatsCount(int count) {
        // A count of 3 shows the badge with "3". A count of 0 hides it, though its text is still
        // set to "0".
        binding.textBadge.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
        binding.textBadge.setText(String.valueOf(count));
    }

    @Override
    public void openFile(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read-permission flag lets the receiving app open content URIs. If no app handles
            // ACTION_VIEW, the ActivityNotFoundException becomes an error dialog.
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError(R.string.cannot_open_file);
        }
    }

    @Override
    public void openImage(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "image/*");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError(R.string.cannot_open_file);
        }
    }

    @Override
    public void onItemClicked() {
    }


    @Override
    public void setData(String operator, Map<String, ChatUser> users, Conversation chat) {
        // The visitor is found by the chat's visitor key in the users map.
        visitor = users.get(chat.getVisitor());
        // Before the view exists, onCreateView shows the stored visitor.
        if (binding != null) {
            showVisitor(visitor);
        }
        // This can run before onCreateView, so the adapter may not exist yet.
        if (adapter == null) {
            adapter = new ChatAdapter(getContext());
        }
        // Gives the adapter the operator, chat and users it needs to render rows.
        adapter.setChatContext(operator, chat, users);
        this.chat = chat;
    }
}
