/*
 * Declares the callbacks shared by chat screens: load start and finish, errors given as an int or
 * a Throwable, a list of operator pairs and visit details. ChatScreen builds on it.
 */
package com.dravetra.chat.presenter;

import android.util.Pair;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.model.user.ChatUser;

import java.util.List;

/**
 * Adds loading, error and visit-info callbacks to MvpView.
 */
public interface ChatBaseView extends MvpView {

    void loadFinished();

    void showWidgetOperators(List<Pair<String, ChatUser>> operators);

    void showError(int errorResource);

    void setError(Throwable throwable);

    void setVisitInfo(ChatInfo chatInfo, VisitInfo visitInfo);

    void loadStarted();
}
