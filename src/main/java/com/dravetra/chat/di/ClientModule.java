/*
 * Gets database references from the default FirebaseDatabase instance, with no custom app or URL
 * chosen here.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Provides the database root reference and the ServiceAccountPath built from it.
 */
public class ClientModule {
    DatabaseReference provideClient() {
        // getReference() with no path returns the root of the database, not any child node.
        return FirebaseDatabase.getInstance().getReference();
    }

    ServiceAccountPath provideServiceAccountPath(DatabaseReference root, UserStorage userStorage) {
        return new ServiceAccountPath(root, userStorage);
    }
}
