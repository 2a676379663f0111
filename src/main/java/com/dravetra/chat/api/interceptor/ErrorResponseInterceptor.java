/*
 * Checks each response after the rest of the chain has run. A non-2xx response becomes an
 * ApiException carrying the error body parsed as ApiError, and a successful response that has an
 * Authorization header has that value stored as the session token. Throwing here fails the call,
 * so Retrofit callers receive the exception as the Single's error.
 */
package com.dravetra.chat.api.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.error.ApiError;
import com.dravetra.chat.error.ApiException;
import com.dravetra.chat.util.UserStorage;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ErrorResponseInterceptor implements Interceptor {

    private final ObjectMapper objectMapper;
    private final UserStorage sessionStore;

    public ErrorResponseInterceptor(final ObjectMapper objectMapper, final UserStorage sessionStore) {
        this.objectMapper = objectMapper;
        this.sessionStore = sessionStore;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());

        if (!response.isSuccessful()) {
            // If the body is not JSON that matches ApiError, Jackson's own exception is thrown
            // instead of ApiException.
            final ApiError error = objectMapper.readValue(response.body().byteStream(), ApiError.class);

            throw new ApiException(error);
        }

        final String header = response.header("Authorization");
        if (header != null) {
            // The value is stored exactly as received and replaces the old token; a response
            // without the header leaves the stored token unchanged.
            sessionStore.setToken(header);
        }

        return response;
    }
}
