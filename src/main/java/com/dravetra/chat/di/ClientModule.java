package com.dravetra.chat.di;

import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;

/**
 * Provides the c.d.b.g.e_2 client and the ServiceAccountPath built from it.
 */
public class ClientModule {
    c.d.b.g.e_2 provideClient() {
        return c.d.b.g.g_2.a().c();
    }

    ServiceAccountPath provideServiceAccountPath(c.d.b.g.e_2 koi, UserStorage config) {
        return new ServiceAccountPath(koi, config);
    }
}
