/*
 * Builds the filter query for the chat history endpoint and wraps the history calls from ChatApi
 * with the shared schedulers; getHistory pages through results by offset and limit.
 */
package com.dravetra.chat.network;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.sync.ChatOverview;
import com.dravetra.chat.sync.ChatSnapshot;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.SchedulerTransformers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Single;

public class HistoryRepository {

    private final ChatApi api;

    public HistoryRepository(ChatApi historyClient) {
        this.api = historyClient;
    }

    public Single<ChatOverview> getHistory(Date start, Date end, int offset, int limit) {
        Map<String, String> params = new HashMap<>();
        // A period filter needs both dates. If either is null the request uses the week filter and
        // any date that was given is dropped, so a start date with a null end still sends
        // date_type=week.
        if (start != null && end != null) {
            params.put("filter[date_type]", "period");
            params.put("filter[date_start]", DateFormats.dayFormat.format(start));
            params.put("filter[date_end]", DateFormats.dayFormat.format(end));
        } else {
            params.put("filter[date_type]", "week");
        }
        // Offset and limit are sent as decimal strings: offset 20 with limit 10 sends
        // filter[offset]=20 and filter[limit]=10.
        params.put("filter[offset]", String.valueOf(offset));
        params.put("filter[limit]", String.valueOf(limit));
        return api.getHistory(params)
                .compose(SchedulerTransformers.singleSchedulers());
    }


    public Single<ChatSnapshot> getHistoryInfo(long chatId) {
        return api.getHistoryInfo(chatId)
                .compose(SchedulerTransformers.singleSchedulers());
    }

    public Single<Void> deleteHistory(Long id) {
        return api.deleteHistory(id)
                .compose(SchedulerTransformers.singleSchedulers());
    }

    public Single<Void> restoreHistory(Long id) {
        return api.restoreHistory(id)
                .compose(SchedulerTransformers.singleSchedulers());
    }
}
