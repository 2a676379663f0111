// Stand-in for the Firebase client library, written for this project; not the real library.
package com.google.firebase;

/** Base exception of the Firebase client. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
