// Stand-in for the Firebase Auth client, written for this project; not the real library.
package com.google.firebase.auth;

/** The result of a sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}
