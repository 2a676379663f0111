package com.dravetra.chat.ui.activity;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ReauthPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterModule extends i_2<MainActivity> {

    @Override
    public List<c.b.a.m.a<MainActivity>> a() {
        List<c.b.a.m.a<MainActivity>> presenters = new ArrayList<>();
        presenters.add(new MainPresenterProvider());
        return presenters;
    }

    public class MainPresenterProvider extends c.b.a.m.a<MainActivity> {

        public MainPresenterProvider() {
            super("mainPresenter", PresenterType.LOCAL, null, ReauthPresenter.class);
        }

        @Override
        public void a(MainActivity p, f_2 presenter) {
            p.mainPresenter = (ReauthPresenter) presenter;
        }

        @Override
        public f_2<?> e(MainActivity p) {
            return new ReauthPresenter();
        }
    }
}
