// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import java.util.Collections;

/**
 * Entry point of the in-memory database. All data lives in one tree per process; every listener
 * callback is posted to the Android main looper, in order. ".info/connected" reads true and
 * ".info/serverTimeOffset" reads 0 (the stand-in also lets code write there, e.g. to simulate a
 * disconnect). Stand-in only: {@link #resetStandIn()}.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** The location at a slash-separated path relative to the root. */
    public DatabaseReference getReference(String path) {
        // The path is not checked here; the real client throws DatabaseException for characters
        // such as '#', '$', '[' or ']'.
        return new DatabaseReference(Repo.path(Collections.<String>emptyList(), path));
    }

    /**
     * Stand-in only: drops all data and all listeners (callbacks already posted for them are not
     * delivered) and restores the ".info" values. Seed data afterwards with
     * {@link DatabaseReference#setValue(Object)}.
     */
    public static void resetStandIn() {
        Repo.reset();
    }
}
