/*
 * Carries login credentials and the chosen franchise to the server as JSON. Only the franchise id
 * is renamed, to "service_id", while email and password keep their getter names.
 */
package com.dravetra.chat.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginRequest {
    private final String email;
    private final String password;
    private final Long franchiseId;

    public LoginRequest(String email, String password, Long franchiseId) {
        this.email = email;
        this.password = password;
        this.franchiseId = franchiseId;
    }

    public String getEmail() {
        return email;
    }

    @JsonProperty("service_id")
    public Long getFranchiseId() {
        return franchiseId;
    }

    public String getPassword() {
        return password;
    }
}
