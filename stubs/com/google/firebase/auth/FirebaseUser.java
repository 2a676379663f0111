// Stand-in for the Firebase Auth client, written for this project; not the real library.
package com.google.firebase.auth;

/** A signed-in user. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser(" + uid + ")";
    }
}
