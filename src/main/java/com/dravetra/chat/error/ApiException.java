/*
 * Wraps an ApiError as an IOException. No message is passed up, so getMessage returns null.
 */
package com.dravetra.chat.error;

import java.io.IOException;

public class ApiException extends IOException {
    private final ApiError error;

    public ApiException(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
