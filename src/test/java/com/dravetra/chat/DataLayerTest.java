/*
 * Checks rules of the network and database layers by calling the app's repositories directly and
 * reading what the backend recorded or what the streams emit. result() turns any Single into its
 * value or its error, and the session helpers sign in, reset the per-login graph and build a new
 * chat component; the numbered helper also moves the user into an account of its own, so database
 * paths do not clash across tests. serve() starts a local HTTP server for answers the backend
 * cannot give. A few tests need no session and run the JSON mapper, the duration formatter and the
 * paged cache on their own.
 */
package com.dravetra.chat;

import android.content.Context;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.auth.UserProfile;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.attachment.MapEvent;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.error.ApiError;
import com.dravetra.chat.error.ApiException;
import com.dravetra.chat.offline.OfflineMessagePage;
import com.dravetra.chat.util.DurationFormatter;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.visitor.ChatDetails;
import com.dravetra.chat.visitor.VisitInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import standin.BackendStandIn;
import standin.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the data and network layers, through the app graph against the stand-ins.
 */
public class DataLayerTest extends StandInTest {

    /** A server on 127.0.0.1 answering the given (status, body) pairs in turn, the last one from then on. */
    static HttpServer serve(Object... statusAndBody) throws IOException {
        // Port 0 lets the system pick a free port; callers read it from getAddress and must stop
        // the server themselves.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        AtomicInteger next = new AtomicInteger();
        server.createContext("/", exchange -> {
            // Picks the next pair, capped at the last one: with four arguments, calls take pairs
            // 0, 1, 1, 1…, so the third call gives min(2, 1) * 2 = 2, the index of the second
            // status.
            int i = Math.min(next.getAndIncrement(), statusAndBody.length / 2 - 1) * 2;
            byte[] body = ((String) statusAndBody[i + 1]).getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders((Integer) statusAndBody[i], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The value or the error the single ends with ("done" for a null value). */
    private Object result(Single<?> single) {
        AtomicReference<Object> out = new AtomicReference<>();
        // The value and the error go into the same reference, so callers tell them apart by type;
        // a null value becomes "done" because the wait below needs a non-null result.
        single.subscribe(value -> out.set(value == null ? "done" : value), out::set);
        await(() -> out.get() != null);
        return out.get();
    }

    private ChatComponent session() throws Exception {
        signIn();
        // The per-login graph is static and would otherwise outlive the previous test's app.
        ServiceLocator.reset();
        ServiceLocator.ensureChatComponent();
        return ServiceLocator.getChatComponent();
    }

    @Test
    public void errorBodiesBecomeApiExceptionsAndOtherBodiesFailToParse() throws Exception {
        seedOperator();
        Object failure = result(ServiceLocator.getAppComponent().authRepository().login(EMAIL, "wrong", null));
        // A validation error body becomes an ApiException carrying the status, the code and the
        // messages for each field.
        ApiError error = ((ApiException) failure).getError();
        assertEquals(422, error.getStatusCode());
        assertEquals("validation_error", error.getCode());
        assertEquals(Collections.singletonList("Wrong password."), error.getErrors().get("password"));

        HttpServer server = serve(503, "<html>Service unavailable</html>");
        // The two %s slots take the id and hl values; pointing the store URL at the local server
        // makes the check get a 503 with an HTML body.
        System.setProperty(BackendStandIn.STORE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/store?id=%s&hl=%s");
        try {
            failure = result(ServiceLocator.getAppComponent().updateChecker().checkLatestVersion());
            // The HTML body cannot be read as JSON, so the failure is the parser's exception
            // rather than an ApiException.
            assertTrue(String.valueOf(failure), failure instanceof JsonProcessingException);
        } finally {
            // Runs even if the assertion fails, so the port is freed and backend.useAsBackend() is
            // called before the next test.
            server.stop(0);
            backend.useAsBackend();
        }
    }

    @Test
    public void requestsCarryTheTokenAndAnAnsweredTokenReplacesIt() throws Exception {
        ChatComponent chat = session();
        String first = backend.lastIssuedToken();
        result(ServiceLocator.getAppComponent().authRepository().refreshToken());
        String second = backend.lastIssuedToken();
        assertNotEquals(first, second);
        // The refresh request itself still carries the first token; its answer issues the second.
        assertEquals("Bearer " + first, backend.lastRequest("POST", "auth/update_token").header("Authorization"));

        result(chat.historyRepository().getHistory(null, null, 0, 10));
        // Later requests carry the second token, and the "user" preferences keep that one.
        assertEquals("Bearer " + second, backend.lastRequest("GET", "chat/client/history").header("Authorization"));
        assertEquals(second, RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null));
    }

    /**
     * The month is 1-based here and shifted for Calendar's 0-based months; the time is set to noon
     * with seconds zeroed.
     */
    private static Date day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return calendar.getTime();
    }

    /**
     * A null expectation means the query parameter must be absent.
     */
    private static void assertFilter(RecordedRequest request, String type, String start, String end,
                                     String offset, String limit) {
        assertEquals(type, request.query("filter[date_type]"));
        assertEquals(start, request.query("filter[date_start]"));
        assertEquals(end, request.query("filter[date_end]"));
        assertEquals(offset, request.query("filter[offset]"));
        assertEquals(limit, request.query("filter[limit]"));
    }

    @Test
    public void listFiltersSendAPeriodOnlyWithBothDates() throws Exception {
        ChatComponent chat = session();
        backend.addOfflineMessage(map("id", 1, "name", "Bob", "message", "Hi", "created_at", "2024-03-06 12:00:00"));
        Date start = day(2024, 3, 5);
        Date end = day(2024, 3, 9);

        // Arguments are start, end, offset and limit: with both days given, the filter is a period
        // with both dates as yyyy-MM-dd, offset 20 and limit 10.
        result(chat.historyRepository().getHistory(start, end, 20, 10));
        assertFilter(backend.lastRequest("GET", "chat/client/history"), "period", "2024-03-05", "2024-03-09", "20", "10");
        // With the end missing, the filter falls back to week and no dates are sent, even though a
        // start is given.
        result(chat.historyRepository().getHistory(start, null, 0, 20));
        assertFilter(backend.lastRequest("GET", "chat/client/history"), "week", null, null, "0", "20");

        // Offline messages follow the same rule, and the page counts the one seeded message.
        OfflineMessagePage page = (OfflineMessagePage) result(chat.offlineMessagesRepository().getOfflineMessages(start, end, 0, 5));
        assertFilter(backend.lastRequest("GET", "chat/client/offline_messages"), "period", "2024-03-05", "2024-03-09", "0", "5");
        assertEquals(1, page.getCount());
        result(chat.offlineMessagesRepository().getOfflineMessages(null, end, 5, 5));
        assertFilter(backend.lastRequest("GET", "chat/client/offline_messages"), "week", null, null, "5", "5");
    }

    /**
     * A session in an account of its own: DatabaseObservables shares one listener per path for the
     * whole process, and a main screen left by an earlier test may still hold the operator's.
     */
    private ChatComponent session(int account) throws Exception {
        signIn();
        Map<String, Object> profile = operatorProfile();
        profile.put("account_id", account);
        // The edited profile is stored before the reset, so the component built after it sees the
        // new account_id.
        ServiceLocator.getAppComponent().userStorage().setUser(json.convertValue(profile, UserProfile.class));
        ServiceLocator.reset();
        ServiceLocator.ensureChatComponent();
        return ServiceLocator.getChatComponent();
    }

    private static DatabaseReference db(int account, String path) {
        // Writes straight into the database under the account's path, where this session's
        // repositories read.
        return FirebaseDatabase.getInstance().getReference("services/3/accounts/" + account + "/" + path);
    }

    @Test
    public void chatStreamGivesTheSnapshotThenChanges() throws Exception {
        ChatComponent chat = session(6);
        DatabaseReference chats = db(6, "chats");
        chats.child("c1").setValue(map("apiId", 101, "visitor", "v1", "createdAt", 1700000000000L));
        chats.child("c2").setValue(map("apiId", 102, "visitor", "v2", "createdAt", 1700000000000L));
        List<MapEvent<Conversation>> events = new ArrayList<>();
        List<Map<String, Conversation>> snapshots = new ArrayList<>();
        // The first event must be a full snapshot; it is copied at once, so the check sees the
        // keys as they were delivered.
        Subscription first = chat.chatRoomRepository().observeChats().subscribe(event -> {
            events.add(event);
            if (event instanceof FullSnapshotEvent) {
                snapshots.add(new LinkedHashMap<>(((FullSnapshotEvent<Conversation>) event).getValue()));
            }
        });
        await(() -> events.size() == 1);
        assertEquals(new HashSet<>(Arrays.asList("c1", "c2")), snapshots.get(0).keySet());
        assertEquals("v2", snapshots.get(0).get("c2").getVisitor());

        chats.child("c3").setValue(map("apiId", 103, "visitor", "v3", "createdAt", 1700000000000L));
        chats.child("c1").child("visitor").setValue("v9");
        chats.child("c2").setValue(null);
        // Events follow the order of the writes, and the removal carries the value that was
        // removed, v2.
        await(() -> events.size() == 4);
        assertChange(events.get(1), ChangeType.ADDED, "c3", "v3");
        assertChange(events.get(2), ChangeType.CHANGED, "c1", "v9");
        assertChange(events.get(3), ChangeType.REMOVED, "c2", "v2");

        // A second subscriber shares the listener and gets the current snapshot at once.
        Subscription second = chat.chatRoomRepository().observeChats().subscribe(events::add);
        // There is no wait here: the snapshot reaches the second subscriber during subscribe,
        // already without c2 and with c3.
        assertEquals(new HashSet<>(Arrays.asList("c1", "c3")),
                ((FullSnapshotEvent<Conversation>) events.get(4)).getValue().keySet());
        first.unsubscribe();
        second.unsubscribe();
    }

    @Test
    public void streamsKeepServingTheirRemainingSubscribers() throws Exception {
        ChatComponent chat = session(7);
        // One of two subscribers to a message stream leaves; the other still gets changes.
        Observable<MapEvent<ChatMessage>> messages = chat.firebaseChatRepository().observeMessages("c1");
        List<Object> events = new ArrayList<>();
        // A subscriber without handlers; its leaving must not stop the shared listener.
        Subscription left = messages.subscribe();
        messages.subscribe(events::add);
        await(() -> events.size() == 1);
        left.unsubscribe();
        db(7, "chat-messages/c1/m1").setValue(map("text", "Hi"));
        await(() -> events.size() == 2);

        // A chat stream subscribed again after all its subscribers left follows the chats anew.
        Observable<MapEvent<Conversation>> chats = chat.chatRoomRepository().observeChats();
        // Subscribing and leaving at once drops every subscriber, so the next subscribe must start
        // a new listener and get a new snapshot.
        chats.subscribe().unsubscribe();
        events.clear();
        chats.subscribe(events::add);
        await(() -> events.size() == 1);
        db(7, "chats/c1").setValue(map("apiId", 101, "visitor", "v1"));
        await(() -> events.size() == 2);
        assertChange((MapEvent<Conversation>) events.get(1), ChangeType.ADDED, "c1", "v1");
    }

    @Test
    public void readFailuresReachTheSubscribers() throws Exception {
        ChatComponent chat = session(8);
        // Children the models cannot take fail the reads.
        db(8, "chats/c1").setValue(map("apiId", "none"));
        db(8, "chat-messages/c1/m1").setValue(map("size", "big"));
        db(8, "chats/c2/userActivity/u1").setValue("bogus");
        db(8, "users/u1").setValue(map("role", "operator", "apiId", "none"));
        db(8, "user-keys/5/u1").setValue(true);
        List<Object> got = new ArrayList<>();
        // Values and errors go into one list, so every item must be an IllegalArgumentException; a
        // normal event delivered before the failure would fail the loop below.
        chat.chatRoomRepository().observeChats().subscribe(got::add, got::add);
        chat.firebaseChatRepository().observeMessages("c1").subscribe(got::add, got::add);
        chat.chatRoomRepository().observeUserActivity("c2").subscribe(got::add, got::add);
        await(() -> got.size() == 3);
        // The operator lookup with 5 must end in the same kind of error.
        got.add(result(chat.usersRepository().getAvailableOperators(5, Collections.emptyList())));
        for (Object event : got) {
            assertTrue(String.valueOf(event), event instanceof IllegalArgumentException);
        }
    }

    @Test
    public void datesReadAndWriteSafelyAcrossThreads() throws Exception {
        List<Thread> threads = new ArrayList<>();
        AtomicReference<Object> wrong = new AtomicReference<>();
        for (int t = 1; t <= 4; t++) {
            // Every field of a thread's string carries t, so a result mixed from two threads'
            // values cannot equal the input.
            String date = "2024-0" + t + "-1" + t + " 1" + t + ":0" + t + ":0" + t;
            threads.add(new Thread(() -> {
                try {
                    // Each thread round-trips its date 2000 times and stops early once any thread
                    // has recorded a mismatch.
                    for (int i = 0; i < 2000 && wrong.get() == null; i++) {
                        UserProfile profile = json.convertValue(map("created_at", date), UserProfile.class);
                        String written = json.valueToTree(profile).get("created_at").asText();
                        if (!date.equals(written)) {
                            wrong.set(date + " became " + written);
                        }
                    }
                } catch (RuntimeException e) {
                    // A parse or write error is recorded in the same place and ends the thread.
                    wrong.set(e);
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(null, wrong.get());
    }

    @Test
    public void wholeHoursKeepTheirHours() {
        assertEquals("1 h 0 min 0 sec", DurationFormatter.formatDuration(RuntimeEnvironment.getApplication(), 3600));
        // 7205 s is 2 × 3600 + 5, giving hours 2, minutes 0 and seconds 5; whole hours keep their
        // zero minutes and seconds.
        assertEquals("2 h 0 min 5 sec", DurationFormatter.formatDuration(RuntimeEnvironment.getApplication(), 7205));
    }

    @Test
    public void aPageLoadedAgainIsCachedOnce() {
        // Page 0 goes in twice: once here and again in the loop.
        PagedCache<Integer> cache = new PagedCache<>(100, 20);
        cache.putPage(0, Collections.nCopies(20, 0));
        for (int page = 0; page < 5; page++) {
            cache.putPage(page, Collections.nCopies(20, page));
        }
        assertEquals(Integer.valueOf(0), cache.getItem(0));
        // At 20 items a page, index 99 is in page 99 / 20 = 4, so it reads 4 only if the repeated
        // page took no extra room.
        assertEquals(Integer.valueOf(4), cache.getItem(99));
    }

    private static void assertChange(MapEvent<Conversation> event, ChangeType type, String key, String visitor) {
        // A cast, so a snapshot event in place of a change fails here.
        ChangeEvent<Conversation> change = (ChangeEvent<Conversation>) event;
        assertEquals(type, change.getType());
        assertEquals(key, change.getKey());
        assertEquals(visitor, change.getValue().getVisitor());
    }

    @Test
    public void blockedFlagsReadAsNumbersTextOrBooleans() throws Exception {
        ChatComponent chat = session();
        // Each row holds blocked and blocked_ip for one chat: as numbers, as text and as booleans;
        // 1 and "1" read as true, 0 and "0" as false.
        Object[][] flags = {{1, 0}, {"0", "1"}, {true, false}};
        for (int i = 0; i < flags.length; i++) {
            backend.setChatInfo(i, map("chat_info", map("id", i),
                    "visit", map("id", 5, "blocked", flags[i][0], "blocked_ip", flags[i][1])));
        }
        boolean[][] expected = {{true, false}, {false, true}, {true, false}};
        for (int i = 0; i < flags.length; i++) {
            VisitInfo visit = ((ChatDetails) result(chat.chatRoomRepository().getChatInfo(i))).getVisitInfo();
            assertEquals("chat " + i, expected[i][0], visit.isBlockedInChat());
            assertEquals("chat " + i, expected[i][1], visit.isBlockedByIp());
        }
    }
}
