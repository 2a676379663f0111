/*
 * Tells the Moxy library how to fill ChatFragment's presenter field. getPresenterFields returns
 * one binding. When the library needs a presenter, that binding creates a fresh
 * ChatHistoryPresenter and later stores it into the fragment's package-visible field.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenterProvider extends PresenterBinder<ChatFragment> {

    @Override
    public List<PresenterField<ChatFragment>> getPresenterFields() {
        List<PresenterField<ChatFragment>> list = new ArrayList<>();
        list.add(new ChatPresenterBinding());
        return list;
    }

    public class ChatPresenterBinding extends PresenterField<ChatFragment> {
        public ChatPresenterBinding() {
            // "presenter" names the target field; the class argument says which presenter type
            // this binding produces.
            super("presenter", PresenterType.LOCAL, null, ChatHistoryPresenter.class);
        }

        @Override
        public void bind(ChatFragment target, MvpPresenter presenter) {
            // The cast means only a ChatHistoryPresenter may be bound here; any other presenter
            // type throws ClassCastException.
            target.presenter = (ChatHistoryPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChatFragment target) {
            return new ChatHistoryPresenter();
        }
    }
}
