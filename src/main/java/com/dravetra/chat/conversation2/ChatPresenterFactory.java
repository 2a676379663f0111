/*
 * Binder for the MVP library that declares one presenter field on LiveChatFragment. The library
 * asks providePresenter for a new ChatPresenter, then calls bind to store it in the fragment's
 * package-private presenter field.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one presenter binding for LiveChatFragment. The binding is created locally under the tag
 * "presenter" and assigned to the fragment's presenter field.
 */
public class ChatPresenterFactory extends PresenterBinder<LiveChatFragment> {

    @Override
    public List<PresenterField<LiveChatFragment>> getPresenterFields() {
        List<PresenterField<LiveChatFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterProvider());
        return presenters;
    }

    public class PresenterProvider extends PresenterField<LiveChatFragment> {

        public PresenterProvider() {
            // The registration uses tag "presenter", LOCAL type and ChatPresenter as the class.
            super("presenter", PresenterType.LOCAL, null, ChatPresenter.class);
        }

        @Override
        public void bind(LiveChatFragment fragment, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates a ChatPresenter.
            fragment.presenter = (ChatPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LiveChatFragment fragment) {
            return new ChatPresenter();
        }
    }
}
