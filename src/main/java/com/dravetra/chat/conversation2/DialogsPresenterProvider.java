package com.dravetra.chat.conversation2;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.VisitorChatPresenter;

import java.util.ArrayList;
import java.util.List;

public class DialogsPresenterProvider extends i_2<DialogsFragment> {

    @Override
    public List<c.b.a.m.a<DialogsFragment>> a() {
        List<c.b.a.m.a<DialogsFragment>> list = new ArrayList<>();
        list.add(new PresenterBinding());
        return list;
    }

    public class PresenterBinding extends c.b.a.m.a<DialogsFragment> {

        public PresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, VisitorChatPresenter.class);
        }

        @Override
        public void a(DialogsFragment target, f_2 presenter) {
            target.presenter = (VisitorChatPresenter) presenter;
        }

        @Override
        public f_2<?> e(DialogsFragment target) {
            return new VisitorChatPresenter();
        }
    }
}
