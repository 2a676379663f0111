// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

/** Receives the value of a {@link Query}, on the main thread. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
