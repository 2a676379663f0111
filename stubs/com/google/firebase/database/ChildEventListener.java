// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

/** Receives child events of a {@link Query}, on the main thread. */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    /** The snapshot holds the removed child's old data. */
    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
