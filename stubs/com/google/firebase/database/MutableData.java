// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

/** The data a {@link Transaction.Handler} may change; holds the raw value (maps, lists, ...). */
public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The raw value, or null if there is no data. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return Repo.convert(value, type);
    }

    /** Sets the value to write; converted like {@link DatabaseReference#setValue(Object)}. */
    public void setValue(Object value) {
        // Not converted until commit, unlike the real client.
        this.value = value;
    }
}
