// Stand-in for the chat backend HTTP API and the app-store page, written for this project
// (the real server is not available).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory stand-in for the chat backend ({@code /api/...}) and for the store page the update
 * check reads ({@code /store/apps/details}), on the JDK HttpServer bound to 127.0.0.1.
 *
 * <p>It answers only what it was seeded with. Everything under {@code /api/} except
 * {@code auth/login} needs {@code Authorization: Bearer <token issued by this server>}, else 401.
 * Errors are ApiError JSON {@code {message, errors: {field: [..]}, status_code, code}}; void
 * endpoints answer 200 {@code {}}. Every request is recorded ({@link #requests()}), after it was
 * handled, so state accessors already reflect it when the request is in the list.
 *
 * <p>Date filters ({@code filter[date_type]} week|period) compare calendar days in the JVM's
 * default time zone (as the app formats {@code filter[date_start]}/{@code filter[date_end]}):
 * history uses the chat's {@code createdAt} (epoch ms), offline messages their {@code created_at}
 * ("yyyy-MM-dd HH:mm:ss", GMT+3). "week" is today and the 6 days before. Items without a
 * readable date are left out when a date filter is given. Lists are sorted newest first, then
 * paged by {@code filter[offset]}/{@code filter[limit]}; totals count the filtered set.
 *
 * <p>Seed file for {@link #main} (the same shape {@link #seed(Object)} takes; every key optional):
 * <pre>
 * {
 *   "accounts": [
 *     {"email": "op@example.com", "password": "secret",
 *      "user": {"id": 7, "name": "Ann", "email": "op@example.com", "service_id": 3, "account_id": 11},
 *      "services": [{"id": 3, "logo_path": "https://..", "name": "Site A"}]}   // omit or [] = no site choice
 *   ],
 *   "store_version": "0.31",                 // omit = the store page answers 404
 *   "history": {
 *     "chat_widgets": [],
 *     "chats": [{"apiId": 101, "status": "ended", "createdAt": 1700000000000, "visitor": "v1", ...}],
 *     "users": {"v1": {"role": "visitor", "name": "Guest"}},
 *     "info": {"101": {"chat": {..}, "chat_messages": [..], "visit": {..}, "users": {..}}}
 *   },
 *   "chat_info": {"101": {"chat_info": {"id": 101, ...}, "visit": {"id": 5, "blocked": 0, ...}}},
 *   "offline_messages": [{"id": 1, "name": "Bob", "message": "Hi", "created_at": "2024-03-05 12:00:00"}]
 * }
 * </pre>
 * Run: {@code java -cp <classpath> standin.BackendStandIn seed.json [port]} (port 0 or none =
 * ephemeral; the chosen addresses are printed).
 */
public class BackendStandIn {
    public static final String API_URL_PROPERTY = "chat.api.url";
    public static final String STORE_URL_PROPERTY = "chat.store.url";

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneOffset SERVER_ZONE = ZoneOffset.ofHours(3);
    private static final Pattern HISTORY_INFO = Pattern.compile("chat/client/history/info/(\\d+)");
    private static final Pattern HISTORY_ITEM = Pattern.compile("chat/client/history/(\\d+)");
    private static final Pattern HISTORY_RESTORE = Pattern.compile("chat/client/history/(\\d+)/restore");
    private static final Pattern CHAT_INFO = Pattern.compile("chat/client/info/(\\d+)");
    private static final Pattern VISITOR = Pattern.compile("chat/client/visitor/(block|unblock|block_ip|unblock_ip)");
    private static final Set<String> IMAGE_EXTENSIONS =
            new LinkedHashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private String[] previousProperties;

    // Seeded data.
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private String storeVersion;
    private ArrayNode chatWidgets = MAPPER.createArrayNode();
    private final Map<Long, ObjectNode> historyChats = new LinkedHashMap<>();
    private final ObjectNode historyUsers = MAPPER.createObjectNode();
    private final Map<Long, JsonNode> historyInfo = new HashMap<>();
    private final Map<Long, JsonNode> chatInfo = new HashMap<>();
    private final List<ObjectNode> offlineMessages = new ArrayList<>();

    // Recorded state.
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private String lastToken;
    private final Set<String> gcmTokens = new LinkedHashSet<>();
    private final List<String> gcmEvents = new ArrayList<>();
    private final Set<Long> blockedVisitors = new LinkedHashSet<>();
    private final Set<Long> blockedIps = new LinkedHashSet<>();
    private final List<JsonNode> crmSubmissions = new ArrayList<>();
    private final List<JsonNode> emailsSent = new ArrayList<>();
    private final Set<Long> deletedHistory = new LinkedHashSet<>();
    private final List<Long> restoredHistory = new ArrayList<>();
    private final Map<String, UploadedFile> uploads = new LinkedHashMap<>();

    private static final class Account {
        final String email;
        final String password;
        final JsonNode user;
        final ArrayNode services;

        Account(String email, String password, JsonNode user, ArrayNode services) {
            this.email = email;
            this.password = password;
            this.user = user;
            this.services = services;
        }
    }

    private static final class Session {
        final String email;
        final Long serviceId;

        Session(String email, Long serviceId) {
            this.email = email;
            this.serviceId = serviceId;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Ends handling of a request early with the given reply. */
    private static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** A stand-in on an ephemeral port. */
    public BackendStandIn() {
        this(0);
    }

    /** A stand-in on the given port (0 = ephemeral). */
    public BackendStandIn(int port) {
        this.requestedPort = port;
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized BackendStandIn start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Stops the server and puts back the system properties {@link #useAsBackend()} replaced. */
    public void stop() {
        HttpServer running;
        ExecutorService threads;
        synchronized (this) {
            running = server;
            threads = executor;
            server = null;
            if (previousProperties != null) {
                restoreProperty(API_URL_PROPERTY, previousProperties[0], baseUrl(running));
                restoreProperty(STORE_URL_PROPERTY, previousProperties[1], storeUrlPattern(running));
                previousProperties = null;
            }
        }
        if (running != null) {
            running.stop(0);
            threads.shutdownNow();
        }
    }

    public synchronized int port() {
        return running().getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/api/". */
    public synchronized String baseUrl() {
        return baseUrl(running());
    }

    /** The store URL pattern: "http://127.0.0.1:&lt;port&gt;/store/apps/details?id=%s&amp;hl=%s". */
    public synchronized String storeUrlPattern() {
        return storeUrlPattern(running());
    }

    /** Points the app's settings (system properties chat.api.url and chat.store.url) at this server. */
    public synchronized BackendStandIn useAsBackend() {
        if (previousProperties == null) {
            previousProperties = new String[] {
                    System.getProperty(API_URL_PROPERTY), System.getProperty(STORE_URL_PROPERTY)};
        }
        System.setProperty(API_URL_PROPERTY, baseUrl());
        System.setProperty(STORE_URL_PROPERTY, storeUrlPattern());
        return this;
    }

    private HttpServer running() {
        if (server == null) {
            throw new IllegalStateException("stand-in not started");
        }
        return server;
    }

    private static String baseUrl(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort() + "/api/";
    }

    private static String storeUrlPattern(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort() + "/store/apps/details?id=%s&hl=%s";
    }

    private static void restoreProperty(String name, String previous, String ours) {
        if (ours.equals(System.getProperty(name))) {
            if (previous == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, previous);
            }
        }
    }

    // ---------------------------------------------------------------- seeding
    // Every JSON argument may be JSON text, a JsonNode, or a Map/List tree.

    /** An account without sites: login answers token, user and "services": []. */
    public BackendStandIn addAccount(String email, String password, Object user) {
        return addAccount(email, password, user, null);
    }

    /** An account whose login offers the given sites ([{id, logo_path, name}]) before the site login. */
    public synchronized BackendStandIn addAccount(String email, String password, Object user, Object services) {
        JsonNode list = services == null ? null : toNode(services);
        ArrayNode array = list instanceof ArrayNode ? (ArrayNode) list : MAPPER.createArrayNode();
        accounts.put(emailKey(email), new Account(email, password, user == null ? null : toNode(user), array));
        return this;
    }

    /** The version shown on the store page; null makes the page answer 404. */
    public synchronized BackendStandIn setStoreVersion(String version) {
        storeVersion = version;
        return this;
    }

    /** The "chat_widgets" list of the history answer (default []). */
    public synchronized BackendStandIn setChatWidgets(Object widgets) {
        chatWidgets = (ArrayNode) toNode(widgets);
        return this;
    }

    /** A Conversation object in its camelCase form; its "apiId" is the REST chat id. */
    public synchronized BackendStandIn addHistoryChat(Object conversation) {
        JsonNode chat = toNode(conversation);
        if (!chat.path("apiId").canConvertToLong()) {
            throw new IllegalArgumentException("history chat needs a numeric apiId: " + chat);
        }
        historyChats.put(chat.get("apiId").asLong(), (ObjectNode) chat);
        return this;
    }

    /** A ChatUser of the history answer's "users" map. */
    public synchronized BackendStandIn addHistoryUser(String key, Object user) {
        historyUsers.set(key, toNode(user));
        return this;
    }

    /**
     * The ChatSnapshot {chat, chat_messages, visit, users} for GET chat/client/history/info/{id}.
     * Without one, a known history chat answers {chat, chat_messages: [], visit: null, users}.
     */
    public synchronized BackendStandIn setHistoryInfo(long chatId, Object snapshot) {
        historyInfo.put(chatId, toNode(snapshot));
        return this;
    }

    /** The ChatDetails {chat_info, visit} for GET chat/client/info/{id}. */
    public synchronized BackendStandIn setChatInfo(long chatId, Object details) {
        chatInfo.put(chatId, toNode(details));
        return this;
    }

    /** An OfflineMessage object (snake_case, "created_at" as "yyyy-MM-dd HH:mm:ss" GMT+3). */
    public synchronized BackendStandIn addOfflineMessage(Object message) {
        offlineMessages.add((ObjectNode) toNode(message));
        return this;
    }

    /** Adds everything in a seed tree of the shape documented on the class. */
    public synchronized BackendStandIn seed(Object seed) {
        JsonNode s = toNode(seed);
        for (JsonNode a : s.path("accounts")) {
            addAccount(a.path("email").asText(), a.path("password").asText(), a.get("user"), a.get("services"));
        }
        if (s.hasNonNull("store_version")) {
            setStoreVersion(s.get("store_version").asText());
        }
        JsonNode history = s.path("history");
        if (history.has("chat_widgets")) {
            setChatWidgets(history.get("chat_widgets"));
        }
        for (JsonNode chat : history.path("chats")) {
            addHistoryChat(chat);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = history.path("users").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            addHistoryUser(e.getKey(), e.getValue());
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = history.path("info").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            setHistoryInfo(Long.parseLong(e.getKey()), e.getValue());
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = s.path("chat_info").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            setChatInfo(Long.parseLong(e.getKey()), e.getValue());
        }
        for (JsonNode message : s.path("offline_messages")) {
            addOfflineMessage(message);
        }
        return this;
    }

    // ---------------------------------------------------------------- tokens

    /** Issues a valid token as a login of that account would (serviceId may be null). */
    public synchronized String issueToken(String email, Long serviceId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, new Session(email, serviceId));
        lastToken = token;
        return token;
    }

    /** The token issued last (by login, update_token or issueToken), or null. */
    public synchronized String lastIssuedToken() {
        return lastToken;
    }

    /** Makes the token invalid, so requests with it get 401. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    // ---------------------------------------------------------------- recorded state

    public synchronized List<RecordedRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests with that method and API path (e.g. "GET", "chat/client/history"). */
    public synchronized List<RecordedRequest> requests(String method, String apiPath) {
        List<RecordedRequest> result = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.method().equals(method) && r.apiPath().equals(apiPath)) {
                result.add(r);
            }
        }
        return result;
    }

    /** The last such request, or null. */
    public synchronized RecordedRequest lastRequest(String method, String apiPath) {
        List<RecordedRequest> matching = requests(method, apiPath);
        return matching.isEmpty() ? null : matching.get(matching.size() - 1);
    }

    /** GCM tokens currently registered (POST adds, PUT replaces token by new_token, DELETE removes). */
    public synchronized Set<String> gcmTokens() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(gcmTokens));
    }

    /** GCM calls in order: "register &lt;token&gt;", "update &lt;token&gt; &lt;new_token&gt;", "delete &lt;token&gt;". */
    public synchronized List<String> gcmEvents() {
        return Collections.unmodifiableList(new ArrayList<>(gcmEvents));
    }

    /** Chat ids whose visitor is blocked (visitor/block minus visitor/unblock). */
    public synchronized Set<Long> blockedVisitors() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(blockedVisitors));
    }

    /** Chat ids whose visitor IP is blocked (visitor/block_ip minus visitor/unblock_ip). */
    public synchronized Set<Long> blockedIps() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(blockedIps));
    }

    /** Bodies of chat/client/send_crm, in order. */
    public synchronized List<JsonNode> crmSubmissions() {
        return deepCopies(crmSubmissions);
    }

    /** Bodies of chat/client/send_to_email, in order. */
    public synchronized List<JsonNode> emailsSent() {
        return deepCopies(emailsSent);
    }

    /** History chat ids currently deleted (and so left out of the history list). */
    public synchronized Set<Long> deletedHistoryIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(deletedHistory));
    }

    /** History chat ids restored, one entry per successful restore call. */
    public synchronized List<Long> restoredHistoryIds() {
        return Collections.unmodifiableList(new ArrayList<>(restoredHistory));
    }

    public synchronized List<UploadedFile> uploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads.values()));
    }

    /** The upload stored under that "file_name", or null. */
    public synchronized UploadedFile upload(String storedName) {
        return uploads.get(storedName);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        RecordedRequest request = null;
        Reply reply;
        try {
            ParsedUri uri = new ParsedUri(exchange);
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), new ArrayList<>(h.getValue()));
            }
            request = new RecordedRequest(exchange.getRequestMethod(), uri.path, uri.query, headers,
                    readAll(exchange.getRequestBody()));
            reply = route(request);
        } catch (Failure f) {
            reply = f.reply;
        } catch (RuntimeException | IOException e) {
            reply = error(500, "Stand-in failure: " + e, "server_error");
        }
        if (request != null) {
            synchronized (this) {
                requests.add(request);
            }
        }
        try {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static final class ParsedUri {
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();

        ParsedUri(HttpExchange exchange) throws UnsupportedEncodingException {
            path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }
    }

    private Reply route(RecordedRequest req) {
        String path = req.path();
        if (path.equals("/store/apps/details")) {
            requireMethod(req, "GET");
            return storePage();
        }
        if (path.startsWith("/files/")) {
            requireMethod(req, "GET");
            return storedFile(path.substring("/files/".length()));
        }
        if (!path.startsWith("/api/")) {
            return notFound();
        }
        String api = req.apiPath();
        if (api.equals("auth/login")) {
            requireMethod(req, "POST");
            return login(req);
        }
        Session session = authenticate(req);
        Matcher m;
        if (api.equals("auth/update_token")) {
            requireMethod(req, "POST");
            Reply reply = empty();
            reply.headers.put("Authorization", issueToken(session.email, session.serviceId));
            return reply;
        } else if (api.equals("chat/client/gcm")) {
            return gcm(req);
        } else if (api.equals("chat/client/history")) {
            requireMethod(req, "GET");
            return history(req);
        } else if (api.equals("chat/client/offline_messages")) {
            requireMethod(req, "GET");
            return offlineMessages(req);
        } else if ((m = HISTORY_INFO.matcher(api)).matches()) {
            requireMethod(req, "GET");
            return historyInfo(Long.parseLong(m.group(1)));
        } else if ((m = HISTORY_ITEM.matcher(api)).matches()) {
            requireMethod(req, "DELETE");
            return deleteHistory(Long.parseLong(m.group(1)), true);
        } else if ((m = HISTORY_RESTORE.matcher(api)).matches()) {
            requireMethod(req, "PUT");
            return deleteHistory(Long.parseLong(m.group(1)), false);
        } else if (api.equals("chat/client/send_crm")) {
            requireMethod(req, "POST");
            return record(crmSubmissions, jsonBody(req));
        } else if (api.equals("chat/client/send_to_email")) {
            requireMethod(req, "POST");
            return record(emailsSent, jsonBody(req));
        } else if ((m = CHAT_INFO.matcher(api)).matches()) {
            requireMethod(req, "GET");
            return chatInfo(Long.parseLong(m.group(1)));
        } else if ((m = VISITOR.matcher(api)).matches()) {
            requireMethod(req, "POST");
            return visitor(m.group(1), jsonBody(req));
        } else if (api.equals("chat/client/upload_file")) {
            requireMethod(req, "POST");
            return upload(req);
        }
        return notFound();
    }

    private synchronized Session authenticate(RecordedRequest req) {
        String header = req.header("Authorization");
        Session session = null;
        if (header != null && header.startsWith("Bearer ")) {
            session = tokens.get(header.substring("Bearer ".length()).trim());
        }
        if (session == null) {
            throw new Failure(error(401, "Unauthenticated.", "unauthorized"));
        }
        return session;
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized Reply login(RecordedRequest req) {
        JsonNode body = jsonBody(req);
        String email = body.path("email").asText("").trim();
        String password = body.path("password").asText("");
        JsonNode serviceNode = body.get("service_id");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (email.isEmpty()) {
            errors.put("email", Collections.singletonList("The email field is required."));
        }
        if (password.isEmpty()) {
            errors.put("password", Collections.singletonList("The password field is required."));
        }
        Account account = accounts.get(emailKey(email));
        if (errors.isEmpty() && account == null) {
            errors.put("email", Collections.singletonList("No account with this e-mail."));
        } else if (errors.isEmpty() && !account.password.equals(password)) {
            errors.put("password", Collections.singletonList("Wrong password."));
        }
        if (!errors.isEmpty()) {
            throw new Failure(error(422, "The given data was invalid.", "validation_error", errors));
        }
        ObjectNode answer = MAPPER.createObjectNode();
        JsonNode user = account.user == null ? null : account.user.deepCopy();
        if (serviceNode == null || serviceNode.isNull() || account.services.size() == 0) {
            answer.put("token", issueToken(account.email, null));
            answer.set("user", user);
            answer.set("services", account.services.deepCopy());
            return json(200, answer);
        }
        long serviceId = serviceNode.asLong();
        boolean known = false;
        for (JsonNode service : account.services) {
            known |= service.path("id").asLong() == serviceId;
        }
        if (!known) {
            throw new Failure(validation("service_id", "Unknown service."));
        }
        if (user instanceof ObjectNode) {
            ((ObjectNode) user).put("service_id", serviceId);
        }
        String token = issueToken(account.email, serviceId);
        answer.put("token", token);
        answer.set("user", user);
        answer.set("services", MAPPER.createArrayNode());
        Reply reply = json(200, answer);
        reply.headers.put("Authorization", token);
        return reply;
    }

    private synchronized Reply gcm(RecordedRequest req) {
        String method = req.method();
        if (!method.equals("POST") && !method.equals("PUT") && !method.equals("DELETE")) {
            throw new Failure(error(405, "Method not allowed.", "method_not_allowed"));
        }
        JsonNode body = jsonBody(req);
        String token = requiredText(body, "token");
        if (method.equals("POST")) {
            gcmTokens.add(token);
            gcmEvents.add("register " + token);
        } else if (method.equals("PUT")) {
            String newToken = requiredText(body, "new_token");
            gcmTokens.remove(token);
            gcmTokens.add(newToken);
            gcmEvents.add("update " + token + " " + newToken);
        } else {
            gcmTokens.remove(token);
            gcmEvents.add("delete " + token);
        }
        return empty();
    }

    private Reply history(RecordedRequest req) {
        Filter filter = new Filter(req);
        List<ObjectNode> chats = new ArrayList<>();
        ObjectNode answer = MAPPER.createObjectNode();
        synchronized (this) {
            for (Map.Entry<Long, ObjectNode> e : historyChats.entrySet()) {
                if (!deletedHistory.contains(e.getKey()) && filter.accepts(chatCreated(e.getValue()))) {
                    chats.add(e.getValue().deepCopy());
                }
            }
            answer.set("chat_widgets", chatWidgets.deepCopy());
            answer.set("users", historyUsers.deepCopy());
        }
        chats.sort(newestFirst(BackendStandIn::chatCreated));
        int lost = 0;
        int completed = 0;
        for (JsonNode chat : chats) {
            String status = chat.path("status").asText("");
            if (status.equals("lost")) {
                lost++;
            } else if (status.equals("ended") || status.equals("auto_ended")) {
                completed++;
            }
        }
        answer.set("chats", MAPPER.valueToTree(filter.page(chats)));
        ObjectNode stat = answer.putObject("chat_stat");
        stat.put("all", chats.size());
        stat.put("lost", lost);
        stat.put("completed", completed);
        return json(200, answer);
    }

    private Reply offlineMessages(RecordedRequest req) {
        Filter filter = new Filter(req);
        List<ObjectNode> messages = new ArrayList<>();
        synchronized (this) {
            for (ObjectNode message : offlineMessages) {
                if (filter.accepts(offlineCreated(message))) {
                    messages.add(message.deepCopy());
                }
            }
        }
        messages.sort(newestFirst(BackendStandIn::offlineCreated));
        ObjectNode answer = MAPPER.createObjectNode();
        answer.set("offline_messages", MAPPER.valueToTree(filter.page(messages)));
        answer.put("quant", messages.size());
        return json(200, answer);
    }

    private synchronized Reply historyInfo(long chatId) {
        JsonNode snapshot = historyInfo.get(chatId);
        if (snapshot != null) {
            return json(200, snapshot);
        }
        ObjectNode chat = historyChats.get(chatId);
        if (chat == null) {
            return notFound();
        }
        ObjectNode answer = MAPPER.createObjectNode();
        answer.set("chat", chat);
        answer.putArray("chat_messages");
        answer.putNull("visit");
        answer.set("users", historyUsers);
        return json(200, answer);
    }

    private synchronized Reply deleteHistory(long chatId, boolean delete) {
        if (!historyChats.containsKey(chatId)) {
            return notFound();
        }
        if (delete) {
            deletedHistory.add(chatId);
        } else if (deletedHistory.remove(chatId)) {
            restoredHistory.add(chatId);
        }
        return empty();
    }

    private synchronized Reply chatInfo(long chatId) {
        JsonNode details = chatInfo.get(chatId);
        return details == null ? notFound() : json(200, details);
    }

    private synchronized Reply record(List<JsonNode> list, JsonNode body) {
        list.add(body);
        return empty();
    }

    /** Block state is kept per chat id and mirrored into seeded "visit" objects of that chat. */
    private synchronized Reply visitor(String action, JsonNode body) {
        JsonNode id = body.get("chat_id");
        if (id == null || !id.canConvertToLong()) {
            throw new Failure(validation("chat_id", "The chat id field is required."));
        }
        long chatId = id.asLong();
        boolean ip = action.endsWith("_ip");
        boolean block = action.startsWith("block");
        Set<Long> set = ip ? blockedIps : blockedVisitors;
        if (block) {
            set.add(chatId);
        } else {
            set.remove(chatId);
        }
        for (JsonNode holder : Arrays.asList(chatInfo.get(chatId), historyInfo.get(chatId))) {
            if (holder != null && holder.get("visit") instanceof ObjectNode) {
                ((ObjectNode) holder.get("visit")).put(ip ? "blocked_ip" : "blocked", block ? 1 : 0);
            }
        }
        return empty();
    }

    private Reply upload(RecordedRequest req) {
        String boundary = Multipart.boundary(req.header("Content-Type"));
        if (boundary == null) {
            throw new Failure(error(400, "Expected multipart/form-data.", "bad_request"));
        }
        List<Multipart.Part> parts;
        try {
            parts = Multipart.parse(req.bodyBytes(), boundary);
        } catch (IllegalArgumentException e) {
            throw new Failure(error(400, "Malformed multipart body: " + e.getMessage(), "bad_request"));
        }
        Multipart.Part file = null;
        String chatId = null;
        for (Multipart.Part part : parts) {
            if ("file".equals(part.name) && part.filename != null) {
                file = part;
            } else if ("chat_id".equals(part.name)) {
                chatId = part.text();
            }
        }
        if (file == null) {
            throw new Failure(validation("file", "The file field is required."));
        }
        if (chatId == null || chatId.trim().isEmpty()) {
            throw new Failure(validation("chat_id", "The chat id field is required."));
        }
        String original = new File(file.filename).getName();
        int dot = original.lastIndexOf('.');
        String extension = dot < 0 ? "" : original.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = IMAGE_EXTENSIONS.contains(extension) ? "image" : "file";
        byte[] name = new byte[12];
        UploadedFile stored;
        synchronized (this) {
            random.nextBytes(name);
            String storedName = hex(name) + (extension.isEmpty() ? "" : "." + extension);
            String url = "http://127.0.0.1:" + running().getAddress().getPort() + "/files/" + storedName;
            stored = new UploadedFile(storedName, original, chatId.trim(), url, file.data);
            uploads.put(storedName, stored);
        }
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("status", true);
        answer.put("file_name", stored.storedName());
        answer.put("file_original_name", stored.originalName());
        answer.put("file_size", stored.size());
        answer.put("full_path", stored.url());
        answer.put("file_type", type);
        if (type.equals("image")) {
            answer.put("mini_path", stored.url());
        } else {
            answer.putNull("mini_path");
        }
        return json(200, answer);
    }

    private synchronized Reply storedFile(String storedName) {
        UploadedFile file = uploads.get(storedName);
        if (file == null) {
            return notFound();
        }
        String type = URLConnection.guessContentTypeFromName(storedName);
        return new Reply(200, type == null ? "application/octet-stream" : type, file.bytes());
    }

    /**
     * Every request gets the same page, because route matches only the path and the id and hl
     * query values are never read. The page holds nothing but the version block. The real store
     * page depends on the app named by id and the language hl.
     */
    private synchronized Reply storePage() {
        if (storeVersion == null) {
            return notFound();
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Store</title></head><body>\n"
                + "<div class=\"details\"><span>Current Version</span>"
                + "<div itemprop=\"softwareVersion\"> " + storeVersion + " </div></div>\n</body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- filters and dates

    /** filter[date_type|date_start|date_end|offset|limit] of a list request. */
    private static final class Filter {
        final ZoneId zone = ZoneId.systemDefault();
        LocalDate from;
        LocalDate to;
        final int offset;
        final int limit;

        Filter(RecordedRequest req) {
            String type = req.query("filter[date_type]");
            if ("week".equals(type)) {
                to = LocalDate.now(zone);
                from = to.minusDays(6);
            } else if ("period".equals(type)) {
                from = day(req, "filter[date_start]");
                to = day(req, "filter[date_end]");
            } else if (type != null) {
                throw new Failure(validation("filter.date_type", "The date type must be week or period."));
            }
            offset = number(req, "filter[offset]", 0);
            limit = number(req, "filter[limit]", Integer.MAX_VALUE);
        }

        boolean accepts(Instant created) {
            if (from == null) {
                return true;
            }
            if (created == null) {
                return false;
            }
            LocalDate day = created.atZone(zone).toLocalDate();
            return !day.isBefore(from) && !day.isAfter(to);
        }

        <T> List<T> page(List<T> items) {
            int start = Math.min(offset, items.size());
            int end = (int) Math.min((long) start + limit, items.size());
            return items.subList(start, end);
        }

        private static LocalDate day(RecordedRequest req, String name) {
            String value = req.query(name);
            try {
                return LocalDate.parse(value == null ? "" : value);
            } catch (DateTimeParseException e) {
                throw new Failure(validation(fieldName(name), "Expected a date as yyyy-MM-dd."));
            }
        }

        private static int number(RecordedRequest req, String name, int absent) {
            String value = req.query(name);
            if (value == null) {
                return absent;
            }
            try {
                int n = Integer.parseInt(value.trim());
                if (n >= 0) {
                    return n;
                }
            } catch (NumberFormatException ignored) {
                // answered below
            }
            throw new Failure(validation(fieldName(name), "Expected a non-negative integer."));
        }

        private static String fieldName(String query) {
            return query.replace("[", ".").replace("]", "");
        }
    }

    private static Instant chatCreated(JsonNode chat) {
        JsonNode created = chat.get("createdAt");
        if (created != null && created.isNumber()) {
            return Instant.ofEpochMilli(created.asLong());
        }
        String text = created == null ? "" : created.asText();
        return text.matches("-?\\d+") ? Instant.ofEpochMilli(Long.parseLong(text)) : null;
    }

    private static Instant offlineCreated(JsonNode message) {
        try {
            return LocalDateTime.parse(message.path("created_at").asText(""), SERVER_TIME)
                    .atOffset(SERVER_ZONE).toInstant();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Comparator<JsonNode> newestFirst(Function<JsonNode, Instant> created) {
        return Comparator.comparing(created, Comparator.nullsLast(Comparator.<Instant>reverseOrder()));
    }

    // ---------------------------------------------------------------- replies and JSON helpers

    private static Reply json(int status, JsonNode body) {
        try {
            return new Reply(status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply empty() {
        return json(200, MAPPER.createObjectNode());
    }

    private static Reply notFound() {
        return error(404, "Not found.", "not_found");
    }

    private static Reply validation(String field, String message) {
        return error(422, message, "validation_error", Collections.singletonMap(field, Collections.singletonList(message)));
    }

    private static Reply error(int status, String message, String code) {
        return error(status, message, code, null);
    }

    private static Reply error(int status, String message, String code, Map<String, List<String>> errors) {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("message", message);
        body.set("errors", MAPPER.valueToTree(errors == null ? Collections.emptyMap() : errors));
        body.put("status_code", status);
        body.put("code", code);
        try {
            return new Reply(status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void requireMethod(RecordedRequest req, String method) {
        if (!req.method().equals(method)) {
            throw new Failure(error(405, "Method not allowed.", "method_not_allowed"));
        }
    }

    private JsonNode jsonBody(RecordedRequest req) {
        JsonNode body = req.json();
        if (body == null || !body.isObject()) {
            throw new Failure(error(400, "Expected a JSON object body.", "bad_request"));
        }
        return body;
    }

    private static String requiredText(JsonNode body, String field) {
        JsonNode value = body.get(field);
        if (value == null || value.isNull() || value.asText().isEmpty()) {
            throw new Failure(validation(field, "The " + field + " field is required."));
        }
        return value.asText();
    }

    private JsonNode toNode(Object value) {
        if (value instanceof JsonNode) {
            return ((JsonNode) value).deepCopy();
        }
        if (value instanceof String) {
            try {
                return MAPPER.readTree((String) value);
            } catch (IOException e) {
                throw new IllegalArgumentException("not JSON: " + value, e);
            }
        }
        return MAPPER.valueToTree(value);
    }

    private static List<JsonNode> deepCopies(List<JsonNode> nodes) {
        List<JsonNode> copies = new ArrayList<>();
        for (JsonNode node : nodes) {
            copies.add(node.deepCopy());
        }
        return Collections.unmodifiableList(copies);
    }

    private static String emailKey(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- command line

    /** Starts a stand-in seeded from a JSON file: {@code BackendStandIn seed.json [port]}. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java standin.BackendStandIn <seed.json> [port]");
            System.exit(2);
        }
        BackendStandIn standIn = new BackendStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        standIn.seed(new String(Files.readAllBytes(Paths.get(args[0])),
                StandardCharsets.UTF_8));
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Backend stand-in at " + standIn.baseUrl());
        System.out.println("-D" + API_URL_PROPERTY + "=" + standIn.baseUrl());
        System.out.println("-D" + STORE_URL_PROPERTY + "=" + standIn.storeUrlPattern());
        // The server's dispatcher thread keeps the JVM running until it is killed.
    }
}
