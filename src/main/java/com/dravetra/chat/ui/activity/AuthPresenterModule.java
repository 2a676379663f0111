package com.dravetra.chat.ui.activity;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.PasswordResetPresenter;

import java.util.ArrayList;
import java.util.List;

public class AuthPresenterModule extends i_2<AuthActivity> {

    @Override
    public List<c.b.a.m.a<AuthActivity>> a() {
        List<c.b.a.m.a<AuthActivity>> presenters = new ArrayList<>();
        presenters.add(new AuthPresenterProvider());
        return presenters;
    }

    public class AuthPresenterProvider extends c.b.a.m.a<AuthActivity> {

        public AuthPresenterProvider() {
            super("presenter", PresenterType.LOCAL, null, PasswordResetPresenter.class);
        }

        @Override
        public void a(AuthActivity p, f_2 presenter) {
            p.presenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public f_2<?> e(AuthActivity p) {
            return new PasswordResetPresenter();
        }
    }
}
