package com.dravetra.chat.conversation2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.databinding.DialogsBinding;
import com.dravetra.chat.presentation.chat.injection.VisitorChatPresenter;
import com.dravetra.chat.presenter.ChatView;
import com.dravetra.chat.ui.fragment.BaseFragment;
import com.dravetra.chat.fragments.adapters.DialogListAdapter;
import com.dravetra.chat.presenter.callback.VisitorInfoListener;
import com.dravetra.chat.presenter.callback.ChatPairListener;
import com.dravetra.chat.presenter.callback.UnreadCountListener;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import java.util.Map;

public class DialogsFragment extends BaseFragment implements ChatView, ChatPairListener {

    private DialogListAdapter adapter;
    VisitorChatPresenter presenter;
    private UnreadCountListener statusListener;
    MessageSender chatType;
    private DialogsBinding binding;
    private LoadingDialog loadingDialog;
    private DialogsCallbacks callbacks;
    private boolean needsReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialogs, container, false);
            adapter = new DialogListAdapter(getContext());
            adapter.setClickListener(info -> openDialog(info));
            adapter.setListener(this);
            binding.recyclerDialogs.setAdapter(adapter);
            ((SimpleItemAnimator) binding.recyclerDialogs.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return binding.getRoot();
    }

    private void openDialog(Pair<String, Conversation> info) {
        presenter.openChat(info);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.callbacks = (DialogsCallbacks) context;
        this.statusListener = (UnreadCountListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
        statusListener = null;
    }

    @Override
    public void firstLoad() {
        presenter.loadData(chatType);
    }

    @Override
    public void onPause() {
        super.onPause();
        needsReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            presenter.loadData(chatType);
        }
    }

    @Override
    public void setData(String companyId, Map<String, ChatUser> chatUsers, Map<String, Conversation> conversations) {
        adapter.setOperatorAndVisitors(companyId, chatUsers);
        adapter.setDialogs(conversations);
        adapter.notifyDataSetChanged();
        updateTabBadge();
    }

    @Override
    public void setError(Throwable error) {
        if (loadingDialog != null) {
            loadingDialog.setError(R.string.failed_to_load_dialogs);
        }
    }

    @Override
    public void setClockSkew(long clockSkew) {
        adapter.setClockSkew(clockSkew);
    }

    private void updateTabBadge() {
        statusListener.setUnreadCount(chatType, adapter.countUnread());
    }

    @Override
    public void updateTimers() {
        adapter.refreshWaitingTimes();
    }

    @Override
    public void openChat(String chatId, ChatUser visitor) {
        if (callbacks != null) callbacks.openVisitorChat(chatId, visitor);
    }

    @Override
    public void onFinishClicked(Pair<String, Conversation> conversation) {
        showConfirmDialog(R.string.finish_dialog_,
                (dialog, which) -> presenter.endChat(conversation.first));
    }

    @Override
    public void onNoAnswerRequiredClicked(Pair<String, Conversation> conversation) {
        presenter.setNoAnswerRequired(conversation.first);
    }

    @Override
    public void onLeaveClicked(Pair<String, Conversation> conversation) {
        presenter.leaveChat(conversation.first, conversation.second);
    }

    private void showConfirmDialog(int resId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(resId) + "?")
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void loadStarted() {
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.attachTo(binding);
            loadingDialog = dialog;
        }
    }

    @Override
    public void loadFinished() {
        if (loadingDialog != null) {
            loadingDialog.detach();
            loadingDialog = null;
        }
    }

    @Override
    public void handleUserEvent(ChangeEvent<ChatUser> event) {
        adapter.onVisitorChanged(event);
    }

    @Override
    public void handleChatEvent(ChangeEvent<Conversation> event) {
        adapter.onDialogChanged(event);
        updateTabBadge();
    }

    public void refreshSwipeItem() {
        if (adapter != null) {
            adapter.closeAllItems();
        }
    }

    public interface DialogsCallbacks extends VisitorInfoListener {
        void openVisitorChat(String chatId, ChatUser visitor);
    }
}
