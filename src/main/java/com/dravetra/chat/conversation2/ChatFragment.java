/*
 * Shows one conversation's chat screen on top of the shared chat fragment. chat2 comes from the
 * fragment arguments and presenter comes from ChatPresenterProvider. firstLoad asks the presenter
 * for that conversation's history.
 */
package com.dravetra.chat.conversation2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.presentation.chat.injection.ChatEventPresenter;
import com.dravetra.chat.presentation.chat.injection.ChatHistoryPresenter;
import com.dravetra.chat.presenter.WidgetView;

public class ChatFragment extends BaseChatFragment implements WidgetView {

    Conversation chat2;

    ChatHistoryPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter's users are read when the avatar is tapped, not when the view is created.
        getBinding().avatar.getRoot().setOnClickListener(v -> openVisitorInfo(null, presenter.getUsers()));
        return view;
    }

    @Override
    public void firstLoad() {
        presenter.loadHistory(chat2);
    }

    @Override
    protected ChatEventPresenter getPresenter() {
        return presenter;
    }
}
