package com.dravetra.chat.presenter;

import android.util.Pair;

import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.model.user.ChatUser;

import java.util.List;

/**
 * Adds loading, error and visit-info callbacks to the view type c.b.a.h_2.
 */
public interface ChatBaseView extends c.b.a.h_2 {

    void loadFinished();

    void showWidgetOperators(List<Pair<String, ChatUser>> operators);

    /**
     * errorResource is an int, unlike setError, which takes the Throwable itself.
     */
    void showError(int errorResource);

    void setError(Throwable throwable);

    void setVisitInfo(ChatInfo chatInfo, VisitInfo visitInfo);

    void loadStarted();
}
