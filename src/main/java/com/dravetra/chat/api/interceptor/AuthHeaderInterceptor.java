package com.dravetra.chat.api.interceptor;

import android.text.TextUtils;

import com.dravetra.chat.util.UserStorage;

import g.a0;
import g.c0;
import g.t;
import g.u;

import java.io.IOException;
import java.util.Locale;

/**
 * Adds locale, client headers and, when present, the bearer token to every outgoing request.
 */
public class AuthHeaderInterceptor implements u {

    private final UserStorage tokenStore;

    public AuthHeaderInterceptor(final UserStorage tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public c0 a(final u.a chain) throws IOException {
        final a0 request = chain.c();

        final t.a urlBuilder = request.h().o();
        // The lang query parameter follows the device default locale at request time, for example
        // "en" or "ru".
        urlBuilder.b("lang", Locale.getDefault().getLanguage());
        final t url = urlBuilder.c();

        final a0.a requestBuilder = request.g();
        requestBuilder.h(url);
        requestBuilder.c("User-Agent", "Acme Android Chat 0.30");
        requestBuilder.c("Device-Type", "mobile");

        final String token = tokenStore.getToken();

        // With a null or empty token the request is sent without an Authorization header.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.c("Authorization", "Bearer " + token);
        }

        return chain.b(requestBuilder.b());
    }

}
