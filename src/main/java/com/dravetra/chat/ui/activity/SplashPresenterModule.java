package com.dravetra.chat.ui.activity;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.version.VersionPresenter;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenterModule extends i_2<SplashActivity> {

    @Override
    public List<c.b.a.m.a<SplashActivity>> a() {
        List<c.b.a.m.a<SplashActivity>> list = new ArrayList<>();
        list.add(new SplashPresenterProvider());
        return list;
    }

    public class SplashPresenterProvider extends c.b.a.m.a<SplashActivity> {

        public SplashPresenterProvider() {
            super("presenter", PresenterType.LOCAL, null, VersionPresenter.class);
        }

        @Override
        public void a(SplashActivity p, f_2 presenter) {
            p.presenter = (VersionPresenter) presenter;
        }

        @Override
        public f_2<?> e(SplashActivity p) {
            return new VersionPresenter();
        }
    }
}
