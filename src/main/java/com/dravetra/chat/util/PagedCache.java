/*
 * Holds items of a list of known total size by position, loaded a page at a time. Whole pages are
 * dropped in least-recently-used order so that about 100 items stay in memory. putPage stores a
 * page and marks it newest, and touchPage marks a page already held as newest. getItem returns
 * null for any position whose page is absent or was evicted.
 */
package com.dravetra.chat.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PagedCache<T> {
    private final SparseArray<T> items = new SparseArray<>();
    private final ArrayList<Integer> pageOrder;
    private final int totalCount;
    private final int pageSize;
    private final int maxPages;

    public PagedCache(int totalCount, int pageSize) {
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        // Roughly 100 items are kept; the oldest pages are evicted first.
        this.maxPages = 100 / pageSize;
        this.pageOrder = new ArrayList<>(maxPages);
    }

    private void evictOldPages() {
        while (pageOrder.size() >= maxPages) {
            int evictingPage = pageOrder.remove(0);
            int start = evictingPage * pageSize;
            // The last page may be short, so end is clipped to totalCount.
            int end = Math.min(start + pageSize, totalCount);
            for (int i = start; i < end; i++) {
                items.remove(i);
            }
        }
    }

    public void touchPage(int page) {
        // The cast to Integer selects remove(Object) rather than remove by index. A page that is
        // not held is not added here.
        if (pageOrder.remove((Integer) page)) {
            pageOrder.add(page);
        }
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int pageOf(int index) {
        if (index > totalCount) {
            throw new IndexOutOfBoundsException();
        }
        // Example: index 45 with pageSize 20 is on page 2.
        return index / pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void putPage(int page, List<T> data) {
        int start = page * pageSize;
        int end = start + data.size();
        if (end > totalCount) {
            throw new IndexOutOfBoundsException();
        }
        // A page put again is listed once, as the most recent. Eviction happens before insertion,
        // so the page being put is never evicted by its own call.
        pageOrder.remove((Integer) page);
        evictOldPages();
        pageOrder.add(page);
        for (int i = start; i < end; i++) {
            items.put(i, data.get(i - start));
        }
    }
}
