/*
 * Tells the MVP library how to supply OfflineMessagesFragment's presenter. It declares one field
 * named "presenter", builds a new OfflineMessagesPresenter on request, and assigns it to the
 * fragment's package-private field.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.dravetra.chat.presentation.chat.injection.OfflineMessagesPresenter;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessagesPresenterBinder extends PresenterBinder<OfflineMessagesFragment> {
    
    @Override
    public List<PresenterField<OfflineMessagesFragment>> getPresenterFields() {
        // A single entry, matching the fragment's one presenter field.
        List<PresenterField<OfflineMessagesFragment>> resList = new ArrayList<>();
        resList.add(new PresenterBinding());
        return resList;
    }

    public class PresenterBinding extends PresenterField<OfflineMessagesFragment> {

        public PresenterBinding() {
            // The field name must match OfflineMessagesFragment.presenter. LOCAL scopes the
            // instance to this view.
            super("presenter", PresenterType.LOCAL, null, OfflineMessagesPresenter.class);
        }

        @Override
        public void bind(OfflineMessagesFragment target, MvpPresenter presenter) {
            // Direct assignment works because the field is package-private and this binder sits in
            // the same package.
            target.presenter = (OfflineMessagesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OfflineMessagesFragment target) {
            // Each call returns a fresh presenter.
            return new OfflineMessagesPresenter();
        }
        
    }

}
