package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.network.HistoryRepository;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presenter.ChatListView;
import com.dravetra.chat.sync.ChatOverview;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.newchat.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Single;

/**
 * Chat history: pages of past chats with their statistics, optionally limited to a date range,
 * and removing a chat with the chance to restore it.
 */
public class ChatReportPresenter extends BasePresenter<ChatListView> {
    /**
     * Used both as the page length and to turn a page number into an offset: page 3 starts at
     * offset 60.
     */
    static final int PAGE_SIZE = 20;

    private final HistoryRepository historyRepository;
    private final Map<String, ChatUser> users = new HashMap<>();
    private final Set<Integer> pagesLoading = new HashSet<>();
    private PagedCache<Conversation> chats;
    private Date startDate;
    private Date endDate;
    private boolean rangeEnabled;
    private Conversation selectedChat;

    public ChatReportPresenter() {
        ServiceLocator.ensureChatComponent();
        ChatComponent chatComponent = ServiceLocator.getChatComponent();
        historyRepository = chatComponent.historyRepository();
        // The default range is the seven days ending now; Calendar.add carries the change across
        // month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        startDate = calendar.getTime();
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().setStartDate(startDate);
        getViewState().setEndDate(endDate);
        getViewState().firstLoad();
    }

    private Single<ChatOverview> getPage(int page) {
        // With the range off, both dates are sent as null but kept, so turning the range on again
        // restores them. Page 2 asks for offset 40, limit 20.
        return historyRepository.getHistory(rangeEnabled ? startDate : null, rangeEnabled ? endDate : null,
                page * PAGE_SIZE, PAGE_SIZE);
    }

    /**
     * Loads the first page; a refresh (pull down) shows no loading overlay.
     */
    public void loadHistory(boolean refresh) {
        if (!refresh) {
            getViewState().loadStarted();
        }
        // Cleared so pages can be asked for again for the new cache; replies meant for the old
        // cache are dropped in loadPage.
        pagesLoading.clear();
        addSubscription(getPage(0).subscribe(overview -> {
            // Sized from the statistics' total, not from this page, so the list knows its full
            // length before the other pages arrive.
            chats = new PagedCache<>(overview.getHistoryStat().getAll(), PAGE_SIZE);
            chats.putPage(0, overview.getChats());
            // Users are cleared only once the new first page has arrived, so the old list keeps
            // its names until then.
            users.clear();
            addUsers(overview);
            getViewState().setData(chats, users, overview.getHistoryStat());
            getViewState().loadFinished();
        }, error -> {
            error.printStackTrace();
            getViewState().setError(error);
            getViewState().loadFinished();
        }));
    }

    /**
     * Loads a page the list has scrolled to, once at a time.
     */
    public void loadPage(int page) {
        // Captured so a reply is matched against the cache that was current when it was asked for.
        PagedCache<Conversation> cache = chats;
        // Nothing happens before the first page has loaded, or while this page is already being
        // loaded.
        if (cache == null || !pagesLoading.add(page)) {
            return;
        }
        addSubscription(getPage(page).subscribe(overview -> {
            // Freed on success and on error alike, so a failed or stale page can be asked for
            // again.
            pagesLoading.remove(page);
            // A reply for a cache that a later loadHistory has replaced is dropped.
            if (cache != chats) {
                return;
            }
            addUsers(overview);
            cache.putPage(page, overview.getChats());
            // The start is page * PAGE_SIZE and the length is the count actually returned: page 2
            // with 7 chats gives 40 and 7.
            getViewState().setChatsInRange(cache, page * PAGE_SIZE, overview.getChats().size());
        }, error -> {
            pagesLoading.remove(page);
            error.printStackTrace();
        }));
    }

    /**
     * An empty users object may come as an empty JSON array, which reads as null.
     */
    private void addUsers(ChatOverview overview) {
        if (overview.getUsers() != null) {
            users.putAll(overview.getUsers());
        }
    }

    public void setRangeEnabled(boolean enabled) {
        rangeEnabled = enabled;
        getViewState().filterActiveChanged(enabled);
        loadHistory(false);
    }

    public void showFilterDialog() {
        getViewState().pickStartDate(startDate, endDate);
    }

    public void showDatePicker() {
        getViewState().pickEndDate(startDate, endDate);
    }

    public void setStartDate(Date date) {
        startDate = date;
        getViewState().setStartDate(date);
        loadHistory(false);
    }

    public void setEndDate(Date date) {
        endDate = date;
        getViewState().setEndDate(date);
        loadHistory(false);
    }

    /**
     * Removes the chat from the history; the view offers to restore it.
     */
    public void selectChat(Conversation chat) {
        // Kept even if the delete fails, until reload or clearSelectedChat.
        selectedChat = chat;
        addSubscription(historyRepository.deleteHistory(chat.getApiId()).subscribe(v -> {
            getViewState().showChatRemoved();
            loadHistory(true);
        }, error -> {
            error.printStackTrace();
            getViewState().showError(R.string.error);
        }));
    }

    /**
     * Restores the chat removed last, if the banner still offers it.
     */
    public void reload() {
        if (selectedChat == null) {
            return;
        }
        // Cleared before the request, so a second reload cannot restore the same chat twice; after
        // a failure it cannot be retried.
        Long chatId = selectedChat.getApiId();
        selectedChat = null;
        addSubscription(historyRepository.restoreHistory(chatId).subscribe(v -> loadHistory(true), error -> {
            error.printStackTrace();
            getViewState().showError(R.string.error);
        }));
    }

    public void clearSelectedChat() {
        selectedChat = null;
    }
}
