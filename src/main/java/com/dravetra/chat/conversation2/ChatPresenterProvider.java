package com.dravetra.chat.conversation2;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenterProvider extends i_2<ChatFragment> {

    @Override
    public List<c.b.a.m.a<ChatFragment>> a() {
        List<c.b.a.m.a<ChatFragment>> list = new ArrayList<>();
        list.add(new ChatPresenterBinding());
        return list;
    }

    public class ChatPresenterBinding extends c.b.a.m.a<ChatFragment> {
        public ChatPresenterBinding() {
            // Fills the "presenter" field with a ChatHistoryPresenter.
            super("presenter", PresenterType.LOCAL, null, ChatHistoryPresenter.class);
        }

        @Override
        public void a(ChatFragment target, f_2 presenter) {
            target.presenter = (ChatHistoryPresenter) presenter;
        }

        @Override
        public f_2<?> e(ChatFragment target) {
            return new ChatHistoryPresenter();
        }
    }
}
