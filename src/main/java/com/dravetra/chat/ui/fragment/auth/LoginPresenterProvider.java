/*
 * Tells the Moxy library how to fill LoginFragment's presenter field. getPresenterFields returns
 * one binding. When asked, that binding creates a new RegisterPresenter and then casts and stores
 * it into the fragment's package-visible field.
 */
package com.dravetra.chat.ui.fragment.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.RegisterPresenter;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenterProvider extends PresenterBinder<LoginFragment> {

    @Override
    public List<PresenterField<LoginFragment>> getPresenterFields() {
        List<PresenterField<LoginFragment>> list = new ArrayList<>();
        list.add(new LoginPresenterBinding());
        return list;
    }

    public class LoginPresenterBinding extends PresenterField<LoginFragment> {
        public LoginPresenterBinding() {
            // "presenter" names the field to fill; the class argument names the presenter type
            // this binding yields.
            super("presenter", PresenterType.LOCAL, null, RegisterPresenter.class);
        }

        @Override
        public void bind(LoginFragment target, MvpPresenter presenter) {
            // The cast means any presenter other than a RegisterPresenter throws
            // ClassCastException.
            target.presenter = (RegisterPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LoginFragment target) {
            return new RegisterPresenter();
        }
    }
}
