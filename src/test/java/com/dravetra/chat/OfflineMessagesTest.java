/*
 * Seeds offline messages and leads on the backend, opens the offline-messages section from
 * MainActivity's drawer, and checks the list's rows, its date filter and its paging against the
 * GET chat/client/offline_messages requests. Rows are read as text through HistoryTest.shown.
 * awaitRows waits until the progress view is gone, the adapter holds the expected count and no
 * layout is pending, so later reads see settled rows. HistoryTest's noon and pickDate tie message
 * times and picked dates to the same days.
 */
package com.dravetra.chat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.dravetra.chat.conversation2.OfflineMessagesFragment;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.newchat.R;

import org.junit.Test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.dravetra.chat.HistoryTest.noon;
import static com.dravetra.chat.HistoryTest.pickDate;
import static com.dravetra.chat.HistoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: offline messages and leads, paged as the list scrolls and filtered by a date range.
 */
public class OfflineMessagesTest extends StandInTest {
    private MainActivity main;
    private Fragment screen;

    /**
     * A message left the given days ago; a higher id is a little older.
     */
    private void addMessage(long id, String type, int daysAgo) {
        // created_at strings use the server's format, in GMT+3.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        // id seconds before that day's noon(daysAgo) time; id 3 at 9 days ago is noon(9) minus
        // 3000 ms, which keeps ids ordered within a day.
        Date created = new Date(noon(daysAgo) - id * 1000);
        // The visit starts 600000 ms, ten minutes, before the message.
        backend.addOfflineMessage(map("id", id, "type_form", type, "created_at", server.format(created),
                "visitor_name", "Visitor " + id, "email", "v" + id + "@example.com", "phone", "+7900000" + id,
                "ip_place", "Kazan", "visit_ip", "10.0.0." + id, "referrer", "search.example",
                "url", "https://shop.example/cart", "chat_widget_name", "Shop widget",
                "visit_created_at", server.format(new Date(created.getTime() - 600000))));
    }

    private void open() throws Exception {
        signIn();
        main = launch(MainActivity.class, new Intent());
        // Opens the section through the drawer and checks that OfflineMessagesFragment is shown.
        Fragment navigation = HistoryTest.openSection(this, main, R.id.nav_offline_messages, OfflineMessagesFragment.class);
        screen = navigation.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        return screen.getView().findViewById(R.id.recycler_offline_messages);
    }

    private void awaitRows(int count) {
        // All three conditions must hold together, so a count reached while rows are still loading
        // or unlaid does not pass.
        await(() -> screen.getView().findViewById(R.id.progress) == null
                && list().getAdapter().getItemCount() == count && !list().isLayoutRequested());
    }

    /**
     * Counts page requests whose filter[offset] equals offset; requestsAt(0) counts loads of the
     * first page.
     */
    private long requestsAt(int offset) {
        return backend.requests("GET", "chat/client/offline_messages").stream()
                .filter(request -> String.valueOf(offset).equals(request.query("filter[offset]"))).count();
    }

    @Test
    public void messagesAreListedWithTheirDetails() throws Exception {
        addMessage(1, "offline", 1);
        addMessage(2, "lead", 2);
        // Nine days ago lies outside the default week range, so only 2 of the 3 rows show.
        addMessage(3, "offline", 9);
        open();
        awaitRows(2);
        assertEquals("week", backend.lastRequest("GET", "chat/client/offline_messages").query("filter[date_type]"));
        String rows = shown(list());
        for (String text : new String[]{"Visitor 1", "v1@example.com", "+79000001", "Kazan", "10.0.0.1",
                "https://shop.example/cart", "Shop widget", main.getString(R.string.came_from_x, "search.example"),
                main.getString(R.string.offline_message)}) {
            // Each text must end a line of the shown rows, so a match inside longer text does not
            // count.
            assertTrue(text + " in " + rows, rows.contains(text + "\n"));
        }
        assertTrue(rows, rows.contains(main.getString(R.string.came_to_site)));
        list().scrollToPosition(1);
        await(() -> shown(list()).contains("Visitor 2\n"));
        assertTrue(shown(list()).contains(main.getString(R.string.contact) + "\n"));

        // A message from today appears only after a pull to refresh, raising the count to 3.
        addMessage(0, "lead", 0);
        HistoryTest.pull(this, screen);
        awaitRows(3);
    }

    @Test
    public void dateFilterNarrowsTheList() throws Exception {
        addMessage(1, "offline", 1);
        addMessage(2, "lead", 3);
        addMessage(3, "offline", 5);
        open();
        awaitRows(3);
        // Turning the date filter on, before any date is picked, still leaves all three rows.
        screen.getView().findViewById(R.id.switch_filter_date).performClick();
        awaitRows(3);
        Button start = screen.getView().findViewById(R.id.button_start_date);
        Button end = screen.getView().findViewById(R.id.button_end_date);
        // A start 4 days ago drops the 5-day-old message. An end 2 days ago then drops the
        // 1-day-old one, leaving Visitor 2 from 3 days ago.
        pickDate(this, start, 4);
        awaitRows(2);
        pickDate(this, end, 2);
        awaitRows(1);
        assertTrue(shown(list()).contains("Visitor 2\n"));
        // Each button shows its own date.
        DateFormat buttonFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        assertEquals(buttonFormat.format(new Date(noon(4))), start.getText().toString());
        assertEquals(buttonFormat.format(new Date(noon(2))), end.getText().toString());
    }

    @Test
    public void pagesLoadAsTheListScrollsAndThoseBeyondTheCacheLoadAgain() throws Exception {
        // 120 messages on one day with id 1 the newest: six pages of 20.
        for (int id = 1; id <= 120; id++) {
            addMessage(id, "lead", 1);
        }
        open();
        awaitRows(120);
        for (int page = 1; page <= 5; page++) {
            // The last position of the page after index page: 39, 59 and so on up to 119. The row
            // at position p shows Visitor p+1.
            int last = page * 20 + 19;
            list().scrollToPosition(last);
            await(() -> shown(list()).contains("Visitor " + (last + 1) + "\n"));
        }
        list().scrollToPosition(0);
        await(() -> shown(list()).contains("Visitor 1\n"));
        // Each page request asks for 20 rows.
        assertEquals("20", backend.lastRequest("GET", "chat/client/offline_messages").query("filter[limit]"));
        // The page at offset 20 was loaded only once.
        assertEquals(1, requestsAt(20));
        // About 100 items are kept: the sixth page dropped the first.
        assertEquals(2, requestsAt(0));
    }
}
