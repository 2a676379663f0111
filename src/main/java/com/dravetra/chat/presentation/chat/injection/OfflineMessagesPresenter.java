/*
 * Loads offline messages a page at a time into a PagedCache that the view reads. refresh asks for
 * page 0 and replaces the cache with one built from the server's total count. loadPage then fills
 * later pages into that same cache, and the date setters and the filter switch call refresh again.
 * Two pieces of state are shared: messages, and the set of pages already requested. loadPage does
 * nothing until a refresh has succeeded.
 */
package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.network.OfflineMessagesRepository;
import com.dravetra.chat.offline.OfflineMessage;
import com.dravetra.chat.offline.OfflineMessagePage;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presenter.ChatHistoryView;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.util.ServiceLocator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import rx.Single;

/**
 * Offline messages and leads, paged, optionally limited to a date range.
 */
public class OfflineMessagesPresenter extends BasePresenter<ChatHistoryView> {
    /**
     * Rows per request, so page n starts at offset n * 20: page 3 asks for rows 60 to 79.
     */
    static final int PAGE_SIZE = 20;

    private final OfflineMessagesRepository repository;
    /**
     * Page numbers with a request in flight, so that repeated scroll calls for one page send a
     * single request.
     */
    private final Set<Integer> pagesLoading = new HashSet<>();
    /**
     * Null until the first refresh succeeds, and a new instance after every refresh; loadPage
     * relies on that identity to spot stale results.
     */
    private PagedCache<OfflineMessage> messages;
    /**
     * The range defaults to the seven days ending at construction and is sent only while
     * filterByDate is true.
     */
    private Date startDate;
    private Date endDate;
    private boolean filterByDate;

    public OfflineMessagesPresenter() {
        ServiceLocator.ensureChatComponent();
        repository = ServiceLocator.getChatComponent().offlineMessagesRepository();
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        startDate = calendar.getTime();
    }

    @Override
    protected void onFirstViewAttach() {
        // The default range goes to the view before firstLoad, so the date fields are filled
        // before any data arrives.
        getViewState().setStartDate(startDate);
        getViewState().setEndDate(endDate);
        getViewState().firstLoad();
    }

    private Single<OfflineMessagePage> getPage(int page) {
        // With the filter off both dates go as null. The offset is counted in rows, not pages.
        return repository.getOfflineMessages(filterByDate ? startDate : null, filterByDate ? endDate : null,
                page * PAGE_SIZE, PAGE_SIZE);
    }

    /**
     * Loads the first page; a refresh (pull down) shows no loading overlay.
     */
    public void refresh(boolean pulled) {
        if (!pulled) {
            getViewState().loadStarted();
        }
        // Cleared so the new cache's pages can be asked for even while requests for the old one
        // are still pending.
        pagesLoading.clear();
        addSubscription(getPage(0).subscribe(page -> {
            // The cache is sized from the server's total count, not from the rows in this first
            // page.
            messages = new PagedCache<>(page.getCount(), PAGE_SIZE);
            messages.putPage(0, page.getOfflineMessages());
            getViewState().setData(messages);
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
        // Captured so the callback can tell whether a refresh replaced the cache while the request
        // was running.
        PagedCache<OfflineMessage> cache = messages;
        // add returns false when the page is already loading, so a duplicate call is dropped.
        if (cache == null || !pagesLoading.add(page)) {
            return;
        }
        addSubscription(getPage(page).subscribe(result -> {
            // Removed before anything else, so a page whose result is discarded can still be
            // requested again.
            pagesLoading.remove(page);
            // A refresh happened meanwhile, so this page belongs to the old query and is thrown
            // away.
            if (cache != messages) {
                return;
            }
            cache.putPage(page, result.getOfflineMessages());
            // The view gets the start row and the row count: page 2 with 7 messages updates rows
            // 40 to 46.
            getViewState().setMessagesInRange(cache, page * PAGE_SIZE, result.getOfflineMessages().size());
        }, error -> {
            // A failure is only logged; the page stays requestable on the next scroll.
            pagesLoading.remove(page);
            error.printStackTrace();
        }));
    }

    public void setFilterByDate(boolean enabled) {
        filterByDate = enabled;
        getViewState().onFilterActiveChanged(enabled);
        refresh(false);
    }

    public void showStartDatePicker() {
        getViewState().pickStartDate(startDate, endDate);
    }

    public void showEndDatePicker() {
        getViewState().pickEndDate(startDate, endDate);
    }

    public void setStartDate(Date date) {
        startDate = date;
        getViewState().setStartDate(date);
        refresh(false);
    }

    public void setEndDate(Date date) {
        endDate = date;
        getViewState().setEndDate(date);
        refresh(false);
    }
}
