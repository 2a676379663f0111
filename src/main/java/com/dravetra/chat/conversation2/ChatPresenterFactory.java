package com.dravetra.chat.conversation2;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one presenter binding for ChatFragment2. The binding is created locally under the tag
 * "presenter" and assigned to the fragment's presenter field.
 */
public class ChatPresenterFactory extends i_2<ChatFragment2> {

    @Override
    public List<c.b.a.m.a<ChatFragment2>> a() {
        List<c.b.a.m.a<ChatFragment2>> presenters = new ArrayList<>();
        presenters.add(new PresenterProvider());
        return presenters;
    }

    public class PresenterProvider extends c.b.a.m.a<ChatFragment2> {

        public PresenterProvider() {
            super("presenter", PresenterType.LOCAL, null, ChatPresenter.class);
        }

        @Override
        public void a(ChatFragment2 fragment, f_2 presenter) {
            // The presenter must be a ChatPresenter, otherwise this cast throws
            // ClassCastException.
            fragment.presenter = (ChatPresenter) presenter;
        }

        @Override
        public f_2<?> e(ChatFragment2 fragment) {
            return new ChatPresenter();
        }
    }
}
