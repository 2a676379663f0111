/*
 * Supplies VisitorFragment's presenter to the MVP library: one LOCAL field named "presenter",
 * filled with a new ChatInfoPresenter that bind writes into the fragment.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.dravetra.chat.presentation.chat.injection.ChatInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitorPresenterBinder extends PresenterBinder<VisitorFragment> {
    
    @Override
    public List<PresenterField<VisitorFragment>> getPresenterFields() {
        List<PresenterField<VisitorFragment>> resList = new ArrayList<>();
        resList.add(new PresenterBinding());
        return resList;
    }

    public class PresenterBinding extends PresenterField<VisitorFragment> {

        public PresenterBinding() {
            // The name must match VisitorFragment.presenter, which is package-private so this
            // binder can set it.
            super("presenter", PresenterType.LOCAL, null, ChatInfoPresenter.class);
        }

        @Override
        public void bind(VisitorFragment target, MvpPresenter presenter) {
            target.presenter = (ChatInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VisitorFragment target) {
            // A new ChatInfoPresenter is created on each request.
            return new ChatInfoPresenter();
        }
        
    }

}
