/*
 * Builds the same date, offset and limit filter as HistoryRepository, but for the offline messages
 * endpoint, and returns the page on the shared schedulers.
 */
package com.dravetra.chat.network;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.offline.OfflineMessagePage;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.SchedulerTransformers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Single;

public class OfflineMessagesRepository {

    private final ChatApi api;

    public OfflineMessagesRepository(ChatApi offlineMessagesClient) {
        this.api = offlineMessagesClient;
    }

    public Single<OfflineMessagePage> getOfflineMessages(Date start, Date end, int offset, int limit) {
        Map<String, String> params = new HashMap<>();
        // Both dates are required for a period. If either one is null the filter falls back to
        // week, and offset and limit are sent in every case.
        if (start != null && end != null) {
            params.put("filter[date_type]", "period");
            params.put("filter[date_start]", DateFormats.dayFormat.format(start));
            params.put("filter[date_end]", DateFormats.dayFormat.format(end));
        } else {
            params.put("filter[date_type]", "week");
        }
        params.put("filter[offset]", String.valueOf(offset));
        params.put("filter[limit]", String.valueOf(limit));
        return api.getOfflineMessages(params)
                .compose(SchedulerTransformers.singleSchedulers());
    }
}
