// Stand-in for the Firebase Auth client, written for this project; not the real library.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * In-memory authentication. Any non-empty custom token signs in at once; the uid is a stable hash
 * of the token. Tests start clean with {@link #signOut()}.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in and returns an already successful task.
     *
     * @throws IllegalArgumentException if the token is null or empty, as the real client does
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("The custom token must not be null or empty");
        }
        // The uid is a UUID hashed from the token, not the uid claim a real custom token carries.
        final FirebaseUser user = new FirebaseUser(
                UUID.nameUUIDFromBytes(token.getBytes(Charset.forName("UTF-8"))).toString());
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
