package com.dravetra.chat.conversation2;

import c.b.a.f_2;
import c.b.a.i_2;

import com.arellomobile.mvp.presenter.PresenterType;
import com.dravetra.chat.presentation.chat.injection.ChatReportPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryPresenterProvider extends i_2<HistoryFragment> {

    @Override
    public List<c.b.a.m.a<HistoryFragment>> a() {
        List<c.b.a.m.a<HistoryFragment>> list = new ArrayList<>();
        list.add(new HistoryPresenterBinding());
        return list;
    }

    public class HistoryPresenterBinding extends c.b.a.m.a<HistoryFragment> {
        public HistoryPresenterBinding() {
            // Fills the "presenter" field with a ChatReportPresenter.
            super("presenter", PresenterType.LOCAL, null, ChatReportPresenter.class);
        }

        @Override
        public void a(HistoryFragment target, f_2 presenter) {
            target.presenter = (ChatReportPresenter) presenter;
        }

        @Override
        public f_2<?> e(HistoryFragment target) {
            return new ChatReportPresenter();
        }
    }
}
