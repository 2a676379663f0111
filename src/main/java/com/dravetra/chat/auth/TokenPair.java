/*
 * Pairs a current token with an optional replacement for serialization. NON_NULL inclusion means
 * new TokenPair("abc") writes only {"token":"abc"}, and new_token appears only when the
 * two-argument constructor gets a non-null value.
 */
package com.dravetra.chat.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TokenPair {
    private final String token;
    private final String newToken;

    public TokenPair(String token) {
        this.token = token;
        newToken = null;
    }

    public TokenPair(String token, String newToken) {
        this.token = token;
        this.newToken = newToken;
    }

    @JsonProperty("new_token")
    public String getNewToken() {
        return newToken;
    }

    public String getToken() {
        return token;
    }
}
