/*
 * Rewrites every outgoing request before it is sent: it appends the device language as a lang
 * query parameter, sets fixed User-Agent and Device-Type headers, and adds a bearer Authorization
 * header from UserStorage. The token is read for each request, so a token saved by
 * ErrorResponseInterceptor applies from the next call on.
 */
package com.dravetra.chat.api.interceptor;

import android.text.TextUtils;

import com.dravetra.chat.util.UserStorage;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class AuthHeaderInterceptor implements Interceptor {

    private final UserStorage tokenStore;

    public AuthHeaderInterceptor(final UserStorage tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();

        final HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // addQueryParameter appends rather than replaces, and getLanguage yields a code such as
        // en.
        urlBuilder.addQueryParameter("lang", Locale.getDefault().getLanguage());
        final HttpUrl url = urlBuilder.build();

        final Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(url);
        requestBuilder.header("User-Agent", "Acme Android Chat 0.30");
        requestBuilder.header("Device-Type", "mobile");

        final String token = tokenStore.getToken();

        // isEmpty covers both null and an empty string, so without a stored token the request goes
        // out with no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("Authorization", "Bearer " + token);
        }

        return chain.proceed(requestBuilder.build());
    }

}
