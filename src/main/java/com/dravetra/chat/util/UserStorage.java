/*
 * Stores the logged-in user's email, auth token, profile and id in a preferences file, and caches
 * token, profile and id in memory after their first read. Setters write through to both. The
 * logged-out flag lives only in memory and is cleared by setToken.
 */
package com.dravetra.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.auth.UserProfile;

import java.io.IOException;

public class UserStorage {

    private final Context context;
    private final ObjectMapper mapper;

    public UserStorage(Context context, ObjectMapper mapper) {
        this.context = context;
        this.mapper = mapper;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String token;
    private UserProfile user;
    private String userId;

    private boolean loggedOutFlag;

    public void markLoggedOut() {
        loggedOutFlag = true;
    }

    public String getEmail() {
        return getPrefs().getString("email", null);
    }

    public String getToken() {
        // A null token isn't cached, so each call rereads preferences until one is found.
        if (token == null) {
            token = getPrefs().getString("token", null);
        }
        return token;
    }

    public UserProfile getUser() {
        if (user == null) {
            String userJson = getPrefs().getString("user", null);
            if (userJson != null) {
                try {
                    user = mapper.readValue(userJson, UserProfile.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

    public String getUserId() {
        if (userId == null) {
            // An absent id yields an empty string that stays cached until setUserId.
            userId = getPrefs().getString("user_id", "");
        }
        return userId;
    }

    public boolean isLoggedOut() {
        return loggedOutFlag;
    }

    public void setEmail(String email) {
        getPrefs().edit().putString("email", email).apply();
    }

    public void setToken(String token) {
        this.token = token;
        getPrefs().edit().putString("token", token).apply();
        loggedOutFlag = false;
    }

    public void setUser(UserProfile user) throws IOException {
        // A null user is written as a null string, which SharedPreferences treats as removing the
        // key.
        String userJson = user != null ? mapper.writeValueAsString(user) : null;
        this.user = user;
        getPrefs().edit().putString("user", userJson).apply();
    }

    public void setUserId(String userId) {
        getPrefs().edit().putString("user_id", userId).apply();
        this.userId = userId;
    }

}
