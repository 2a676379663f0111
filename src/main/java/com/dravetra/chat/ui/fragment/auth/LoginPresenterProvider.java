package com.dravetra.chat.ui.fragment.auth;

import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.RegisterPresenter;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenterProvider extends i_2<LoginFragment> {

    @Override
    public List<c.b.a.m.a<LoginFragment>> a() {
        // Returns the single presenter binding for LoginFragment, a fresh list on every call.
        List<c.b.a.m.a<LoginFragment>> list = new ArrayList<>();
        list.add(new LoginPresenterBinding());
        return list;
    }

    public class LoginPresenterBinding extends c.b.a.m.a<LoginFragment> {
        public LoginPresenterBinding() {
            // The binding fills the "presenter" field with a RegisterPresenter.
            super("presenter", PresenterType.LOCAL, null, RegisterPresenter.class);
        }

        @Override
        public void a(LoginFragment target, c.b.a.f_2 presenter) {
            target.presenter = (RegisterPresenter) presenter;
        }

        @Override
        public c.b.a.f_2<?> e(LoginFragment target) {
            // Creates a new RegisterPresenter whenever one is needed.
            return new RegisterPresenter();
        }
    }
}
