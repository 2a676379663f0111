/*
 * Tells the Moxy library how to supply HistoryFragment's presenter field. getPresenterFields
 * returns one binding. When a presenter is needed, that binding creates a new ChatReportPresenter
 * and later casts it into the fragment's package-visible field.
 */
package com.dravetra.chat.conversation2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatReportPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryPresenterProvider extends PresenterBinder<HistoryFragment> {

    @Override
    public List<PresenterField<HistoryFragment>> getPresenterFields() {
        List<PresenterField<HistoryFragment>> list = new ArrayList<>();
        list.add(new HistoryPresenterBinding());
        return list;
    }

    public class HistoryPresenterBinding extends PresenterField<HistoryFragment> {
        public HistoryPresenterBinding() {
            // "presenter" names the field to fill; the class argument states the presenter type
            // this binding yields.
            super("presenter", PresenterType.LOCAL, null, ChatReportPresenter.class);
        }

        @Override
        public void bind(HistoryFragment target, MvpPresenter presenter) {
            // The cast means any presenter that is not a ChatReportPresenter throws
            // ClassCastException here.
            target.presenter = (ChatReportPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(HistoryFragment target) {
            return new ChatReportPresenter();
        }
    }
}
