package com.dravetra.chat.ui.fragment.auth;

import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.ui.auth.TokenLoginPresenter;

import java.util.ArrayList;
import java.util.List;

public class FranchisePresenterProvider extends i_2<FranchiseFragment> {

    @Override
    public List<c.b.a.m.a<FranchiseFragment>> a() {
        List<c.b.a.m.a<FranchiseFragment>> list = new ArrayList<>();
        list.add(new FranchisePresenterBinding());
        return list;
    }

    public class FranchisePresenterBinding extends c.b.a.m.a<FranchiseFragment> {
        public FranchisePresenterBinding() {
            // The binding fills the "presenter" field with a TokenLoginPresenter.
            super("presenter", PresenterType.LOCAL, null, TokenLoginPresenter.class);
        }

        @Override
        public void a(FranchiseFragment target, c.b.a.f_2 presenter) {
            target.presenter = (TokenLoginPresenter) presenter;
        }

        @Override
        public c.b.a.f_2<?> e(FranchiseFragment target) {
            // Creates a new TokenLoginPresenter whenever one is needed for the target.
            return new TokenLoginPresenter();
        }
    }
}
