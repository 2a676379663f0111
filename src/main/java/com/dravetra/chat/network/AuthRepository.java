/*
 * Forwards login and token refresh to ChatApi. Unlike the other repositories it applies no
 * scheduler transformer, so the caller chooses the threads the returned Singles run on.
 */
package com.dravetra.chat.network;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.auth.AuthResponse;
import com.dravetra.chat.auth.LoginRequest;

import rx.Single;

public class AuthRepository {

    private ChatApi api;

    public AuthRepository(ChatApi api) {
        this.api = api;
    }

    /**
     * Wraps the credentials into one LoginRequest; franchiseId may be null.
     */
    public Single<AuthResponse> login(String email, String password, Long franchiseId) {
        return api.login(new LoginRequest(email, password, franchiseId));
    }

    public Single<Void> refreshToken() {
        return api.refreshToken();
    }
}
