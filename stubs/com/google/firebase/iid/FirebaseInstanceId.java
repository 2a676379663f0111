// Stand-in for the Firebase Instance ID client, written for this project; not the real library.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out the push token. The token is a random UUID string made once per process.
 * Stand-in only: {@link #setToken(String)}.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null; the real client gives null until a token exists.
     */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            return token;
        }
    }

    /**
     * Stand-in only: replaces the token, so tests can simulate a refresh (then start the
     * {@link FirebaseInstanceIdService} with action "com.google.firebase.INSTANCE_ID_EVENT").
     * Null makes {@link #getToken()} generate a fresh random token.
     */
    public static synchronized void setToken(String newToken) {
        token = newToken;
    }
}
