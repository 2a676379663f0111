package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.VisitorChatPresenter;

import java.util.ArrayList;
import java.util.List;

public class DialogsPresenterProvider extends PresenterBinder<DialogsFragment> {

    @Override
    public List<PresenterField<DialogsFragment>> getPresenterFields() {
        List<PresenterField<DialogsFragment>> list = new ArrayList<>();
        list.add(new PresenterBinding());
        return list;
    }

    public class PresenterBinding extends PresenterField<DialogsFragment> {

        public PresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, VisitorChatPresenter.class);
        }

        @Override
        public void bind(DialogsFragment target, MvpPresenter presenter) {
            target.presenter = (VisitorChatPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DialogsFragment target) {
            return new VisitorChatPresenter();
        }
    }
}
