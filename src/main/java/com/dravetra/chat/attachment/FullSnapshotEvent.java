package com.dravetra.chat.attachment;

import java.util.Map;

/**
 * All children by key, sent once the first full load has arrived.
 */
public class FullSnapshotEvent<T> implements MapEvent<T> {
    private final Map<String, T> value;

    public FullSnapshotEvent(Map<String, T> value) {
        // The map is stored as given, so later changes to it show through getValue.
        this.value = value;
    }

    public Map<String, T> getValue() {
        return value;
    }
}
