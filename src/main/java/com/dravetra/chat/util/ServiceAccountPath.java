/*
 * Builds a Firebase reference services/<serviceId>/accounts/<accountId> from the user stored at
 * construction time; later changes to the user don't alter it.
 */
package com.dravetra.chat.util;

import com.google.firebase.database.DatabaseReference;

public class ServiceAccountPath {
    private final DatabaseReference path;

    public ServiceAccountPath(DatabaseReference base, UserStorage userStorage) {
        this.path = base.child("services").child(String.valueOf(userStorage.getUser().getServiceId()))
                .child("accounts").child(String.valueOf(userStorage.getUser().getAccountId()));
    }

    public DatabaseReference getPath() {
        return this.path;
    }
}
