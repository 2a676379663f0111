// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Placeholders the database replaces when it writes them. */
public class ServerValue {
    /** Replaced with the current time in epoch milliseconds (a Long). */
    public static final Map<String, String> TIMESTAMP =
            Collections.unmodifiableMap(Collections.singletonMap(".sv", "timestamp"));

    private ServerValue() {
    }
}
