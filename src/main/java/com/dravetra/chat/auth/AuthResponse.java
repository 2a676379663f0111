/*
 * Holds the decoded login reply: an auth token, the user's profile and the franchises they can
 * choose from. Jackson builds it once through the annotated constructor, and the getters only read
 * it.
 */
package com.dravetra.chat.auth;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResponse {
    private final String token;
    private final UserProfile user;
    private final List<Franchise> franchises;

    @JsonCreator
    public AuthResponse(@JsonProperty("token") String token, @JsonProperty("user") UserProfile user, @JsonProperty("services") List<Franchise> franchises) {
        this.token = token;
        this.user = user;
        this.franchises = franchises;
    }

    public List<Franchise> getFranchises() {
        return franchises;
    }

    public String getToken() {
        return token;
    }

    public UserProfile getUser() {
        return user;
    }
}
