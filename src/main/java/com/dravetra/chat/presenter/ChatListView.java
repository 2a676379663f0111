package com.dravetra.chat.presenter;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.sync.ChatStat;
import com.dravetra.chat.util.PagedCache;

import java.util.Date;
import java.util.Map;

/**
 * Methods the ChatListViewDispatcher forwards to every attached view and records as commands.
 */
public interface ChatListView extends MvpView {
    void setChatsInRange(PagedCache<Conversation> chats, int start, int end);

    void showChatRemoved();

    public void loadStarted();

    public void loadFinished();

    void setData(PagedCache<Conversation> chats, Map<String, ChatUser> profiles, ChatStat filter);

    void showError(int resid);

    void firstLoad();

    void setError(Throwable e);

    /**
     * maxDate is the upper bound handed over with the initial date of the start-date picker.
     */
    void pickStartDate(Date initialDate, Date maxDate);

    /**
     * In ChatListViewDispatcher the second argument is named minDate and is passed here unchanged.
     */
    void pickEndDate(Date initialDate, Date maxDate);

    void filterActiveChanged(boolean isChecked);

    void setEndDate(Date endDate);

    void setStartDate(Date startDate);

}
