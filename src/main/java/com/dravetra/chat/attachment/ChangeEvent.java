package com.dravetra.chat.attachment;

/**
 * One change of a child: its kind, its key and its value (the old value for a removal).
 */
public class ChangeEvent<T> implements MapEvent<T> {
    private final ChangeType type;
    private final String key;
    private final T value;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public ChangeEvent(ChangeType type, String key, T value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public ChangeType getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
