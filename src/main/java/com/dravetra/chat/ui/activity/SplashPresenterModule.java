/*
 * Moxy binder that gives SplashActivity one local VersionPresenter: the listed field creates a new
 * presenter when the delegate asks and assigns it to the activity's presenter field.
 */
package com.dravetra.chat.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.version.VersionPresenter;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenterModule extends PresenterBinder<SplashActivity> {

    @Override
    public List<PresenterField<SplashActivity>> getPresenterFields() {
        List<PresenterField<SplashActivity>> list = new ArrayList<>();
        list.add(new SplashPresenterProvider());
        return list;
    }

    public class SplashPresenterProvider extends PresenterField<SplashActivity> {

        public SplashPresenterProvider() {
            // LOCAL scope gives each activity instance its own presenter instead of one shared by
            // tag.
            super("presenter", PresenterType.LOCAL, null, VersionPresenter.class);
        }

        @Override
        public void bind(SplashActivity p, MvpPresenter presenter) {
            // Direct field write, so the activity's presenter field must stay non-private and of
            // this type.
            p.presenter = (VersionPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashActivity p) {
            return new VersionPresenter();
        }
    }
}
