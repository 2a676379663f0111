/*
 * Declares what can be sent to a view of the offline message history: load start, finish and
 * errors, a paged cache of OfflineMessage, picking and setting start and end dates, a filter
 * toggle, and an index range of messages.
 */
package com.dravetra.chat.presenter;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.offline.OfflineMessage;
import com.dravetra.chat.util.PagedCache;

import java.util.Date;

public interface ChatHistoryView extends MvpView
{
    void loadStarted();
    void loadFinished();
    void setError(Throwable error);
    void firstLoad();

    void setData(PagedCache<OfflineMessage> data);

    void pickStartDate(Date startDate, Date endDate);
    void pickEndDate(Date startDate, Date endDate);

    void onFilterActiveChanged(boolean active);
    void setEndDate(Date endDate);
    void setStartDate(Date startDate);

    void setMessagesInRange(PagedCache<OfflineMessage> messages, int startIndex, int endIndex);
}
