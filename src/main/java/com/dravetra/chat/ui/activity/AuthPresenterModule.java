/*
 * Binds the PasswordResetPresenter into AuthActivity for the Moxy MVP library: the binder lists
 * one presenter field, which creates a fresh presenter when the delegate asks and writes it into
 * the activity's presenter field.
 */
package com.dravetra.chat.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.PasswordResetPresenter;

import java.util.ArrayList;
import java.util.List;

public class AuthPresenterModule extends PresenterBinder<AuthActivity> {

    @Override
    public List<PresenterField<AuthActivity>> getPresenterFields() {
        List<PresenterField<AuthActivity>> presenters = new ArrayList<>();
        presenters.add(new AuthPresenterProvider());
        return presenters;
    }

    public class AuthPresenterProvider extends PresenterField<AuthActivity> {

        public AuthPresenterProvider() {
            // LOCAL scope gives each activity instance its own presenter instead of one shared by
            // tag.
            super("presenter", PresenterType.LOCAL, null, PasswordResetPresenter.class);
        }

        @Override
        public void bind(AuthActivity p, MvpPresenter presenter) {
            // Direct field write, so the activity's presenter field must stay non-private and of
            // this type.
            p.presenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthActivity p) {
            return new PasswordResetPresenter();
        }
    }
}
