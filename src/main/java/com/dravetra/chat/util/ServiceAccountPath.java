package com.dravetra.chat.util;

import c.d.b.g.e_2;

public class ServiceAccountPath {
    private final e_2 path;

    public ServiceAccountPath(e_2 base, UserStorage userStorage) {
        // Needs a stored user; getUser returning null throws here.
        this.path = base.F("services").F(String.valueOf(userStorage.getUser().getServiceId()))
                .F("accounts").F(String.valueOf(userStorage.getUser().getAccountId()));
    }

    public e_2 getPath() {
        return this.path;
    }
}
