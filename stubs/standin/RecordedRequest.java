// Stand-in for the chat backend, written for this project: one HTTP request as the stand-in received it.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An immutable record of one request received by {@link BackendStandIn}: method, path, decoded
 * query parameters (including the "lang" the app adds), headers (names in lower case) and body.
 */
public final class RecordedRequest {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    RecordedRequest(String method, String path, Map<String, String> query,
                    Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public String method() {
        return method;
    }

    /** The full URL path, e.g. "/api/chat/client/history" or "/store/apps/details". */
    public String path() {
        return path;
    }

    /** The path relative to the API base URL ("chat/client/history"), or the full path otherwise. */
    public String apiPath() {
        return path.startsWith("/api/") ? path.substring(5) : path;
    }

    /** Decoded query parameters; for a repeated name the last value wins. */
    public Map<String, String> query() {
        return query;
    }

    public String query(String name) {
        return query.get(name);
    }

    /** First value of the header, matched case-insensitively, or null. */
    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public byte[] bodyBytes() {
        return body.clone();
    }

    /** The body decoded as UTF-8 ("" when there was none). */
    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON, or null when it is empty or not JSON. */
    public JsonNode json() {
        if (body.length == 0) {
            return null;
        }
        try {
            return MAPPER.readTree(body);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.length == 0 ? "" : " " + body());
    }
}
