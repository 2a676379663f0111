/*
 * Moxy binder that gives MainActivity one local ReauthPresenter: the listed field creates a new
 * presenter when the delegate asks and assigns it to the activity's mainPresenter field.
 */
package com.dravetra.chat.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ReauthPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterModule extends PresenterBinder<MainActivity> {

    @Override
    public List<PresenterField<MainActivity>> getPresenterFields() {
        List<PresenterField<MainActivity>> presenters = new ArrayList<>();
        presenters.add(new MainPresenterProvider());
        return presenters;
    }

    public class MainPresenterProvider extends PresenterField<MainActivity> {

        public MainPresenterProvider() {
            // LOCAL scope gives each activity instance its own presenter instead of one shared by
            // tag.
            super("mainPresenter", PresenterType.LOCAL, null, ReauthPresenter.class);
        }

        @Override
        public void bind(MainActivity p, MvpPresenter presenter) {
            // Direct field write, so mainPresenter must stay non-private and of this type.
            p.mainPresenter = (ReauthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity p) {
            return new ReauthPresenter();
        }
    }
}
