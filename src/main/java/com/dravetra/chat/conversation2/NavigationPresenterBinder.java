/*
 * Tells the MVP library how to supply NavigationFragment's presenter. It lists one presenter
 * field, creates a new NavigationPresenter in providePresenter, and writes it into the fragment's
 * package-private field in bind.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.dravetra.chat.presentation.chat.injection.NavigationPresenter;

import java.util.ArrayList;
import java.util.List;

public class NavigationPresenterBinder extends PresenterBinder<NavigationFragment> {

    @Override
    public List<PresenterField<NavigationFragment>> getPresenterFields() {
        // Holds one entry, because the fragment has a single injected presenter.
        List<PresenterField<NavigationFragment>> resList = new ArrayList<>();
        
        resList.add(new PresenterBinding());
        return resList;
    }

    
    public class PresenterBinding extends PresenterField<NavigationFragment> {

        public PresenterBinding() {
            // "presenter" names the fragment field to fill. PresenterType.LOCAL ties the instance
            // to this view rather than a global scope.
            super("presenter", PresenterType.LOCAL, null, com.dravetra.chat.presentation.chat.injection.NavigationPresenter.class);
        }

        @Override
        public void bind(NavigationFragment target, MvpPresenter presenter) {
            // Cast from the raw MvpPresenter that the library passes back after providePresenter
            // created it.
            target.presenter = (com.dravetra.chat.presentation.chat.injection.NavigationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NavigationFragment target) {
            // A new NavigationPresenter is built each time the framework asks for one.
            return new NavigationPresenter();
        }
        
    }

}
