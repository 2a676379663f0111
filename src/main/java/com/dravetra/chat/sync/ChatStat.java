/*
 * Carries three chat counts, all, lost and completed, read from JSON as ints. Nothing here checks
 * how they relate, and a missing key leaves 0, so {"all":5} gives lost and completed of 0.
 */
package com.dravetra.chat.sync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatStat {
    private final int all;
    private final int lost;
    private final int completed;

    public ChatStat(
            @JsonProperty("all") int all,
            @JsonProperty("lost") int lost,
            @JsonProperty("completed") int completed
    ) {
        this.all = all;
        this.lost = lost;
        this.completed = completed;
    }

    public int getAll() {
        return all;
    }

    public int getCompleted() {
        return completed;
    }

    public int getLost() {
        return lost;
    }
}
