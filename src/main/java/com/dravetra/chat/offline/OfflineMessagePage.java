/*
 * Holds one page of offline messages from JSON, with the list under "offline_messages" and the
 * count under "quant". The count is taken as sent rather than computed, so it need not equal the
 * list's size.
 */
package com.dravetra.chat.offline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineMessagePage {
    private final List<OfflineMessage> offlineMessages;
    private final int count;

    public OfflineMessagePage(@JsonProperty("offline_messages") List<OfflineMessage> offlineMessages, @JsonProperty("quant") int count) {
        this.offlineMessages = offlineMessages;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public List<OfflineMessage> getOfflineMessages() {
        return offlineMessages;
    }
}
