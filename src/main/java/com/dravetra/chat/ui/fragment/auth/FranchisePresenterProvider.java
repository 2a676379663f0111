/*
 * Tells the Moxy library how to fill FranchiseFragment's presenter field. getPresenterFields
 * returns one binding. When asked, that binding creates a new TokenLoginPresenter and then casts
 * and stores it into the fragment's package-visible field.
 */
package com.dravetra.chat.ui.fragment.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.TokenLoginPresenter;

import java.util.ArrayList;
import java.util.List;

public class FranchisePresenterProvider extends PresenterBinder<FranchiseFragment> {

    @Override
    public List<PresenterField<FranchiseFragment>> getPresenterFields() {
        List<PresenterField<FranchiseFragment>> list = new ArrayList<>();
        list.add(new FranchisePresenterBinding());
        return list;
    }

    public class FranchisePresenterBinding extends PresenterField<FranchiseFragment> {
        public FranchisePresenterBinding() {
            // "presenter" is the field to fill; the class argument names the presenter type this
            // binding yields.
            super("presenter", PresenterType.LOCAL, null, TokenLoginPresenter.class);
        }

        @Override
        public void bind(FranchiseFragment target, MvpPresenter presenter) {
            // The cast means any presenter other than a TokenLoginPresenter throws
            // ClassCastException here.
            target.presenter = (TokenLoginPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FranchiseFragment target) {
            return new TokenLoginPresenter();
        }
    }
}
