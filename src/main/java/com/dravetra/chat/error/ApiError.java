/*
 * Models an error body from the server: a message, a code, a numeric status and a map from string
 * keys to lists of strings. Each part is bound by name through the annotated constructor.
 * ApiException carries one of these, so callers can read the details from the exception.
 */
package com.dravetra.chat.error;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class ApiError {
    private final String message;
    private final Map<String, List<String>> errors;
    private final int statusCode;
    private final String code;

    public ApiError(
            @JsonProperty("message") String message,
            @JsonProperty("errors") Map<String, List<String>> errors,
            @JsonProperty("status_code") int statusCode,
            @JsonProperty("code") String code
    ) {
        this.message = message;
        this.errors = errors;
        this.statusCode = statusCode;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<String>> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
