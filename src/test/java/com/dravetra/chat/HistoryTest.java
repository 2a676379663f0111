/*
 * Covers the history section reached through the navigation drawer: a list loaded from the
 * backend's "chat/client/history" request with totals, a date filter, paging, a read-only chat
 * view, and removing a chat with a restore option. addChat seeds the backend with a chat and its
 * visitor before the screen opens; openHistory signs in, launches MainActivity and picks the
 * drawer item, and awaitRows waits for a row count with loading and layout done. Text checks go
 * through shown, which flattens the visible TextViews under a view into lines. Several helpers are
 * static and take the running test as an argument, so they need no HistoryTest instance.
 * awaitFrames pauses the choreographer and steps the main looper 20 ms at a time while waiting.
 */
package com.dravetra.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import com.dravetra.chat.conversation2.HistoryFragment;
import com.dravetra.chat.databinding.HistoryItemBinding;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the chat history with its statistics and date filter, a history chat opened read-only,
 * and removing a chat with the chance to restore it.
 */
public class HistoryTest extends StandInTest {

    /**
     * Both are set by openHistory; history() and list() look through navigation each time, so they
     * follow fragment changes.
     */
    private MainActivity main;
    private Fragment navigation;

    /**
     * Noon of the day so many days ago, far from the day's edges.
     */
    static long noon(int daysAgo) {
        // Only the hour is set; minutes and seconds keep the current clock, which still keeps the
        // time well inside the day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day.getTimeInMillis();
    }

    private void addChat(long apiId, String status, int daysAgo) {
        // A higher id is a little older, so the list shows the chats by id.
        long created = noon(daysAgo) - apiId * 1000;
        backend.addHistoryChat(map("apiId", apiId, "status", status, "createdAt", created, "visitor", "v" + apiId, "widgetId", 9,
                "lastMessage", map("type", "text", "sender", "v" + apiId, "text", "Hello " + apiId, "sentAt", created)));
        // The visitor's name "Guest <id>" is what each row shows as its title.
        backend.addHistoryUser("v" + apiId, map("role", "visitor", "name", "Guest " + apiId));
    }

    /**
     * Picks a drawer section of the main screen as the user's tap would.
     */
    static Fragment openSection(StandInTest test, MainActivity main, int itemId, Class<?> type) {
        test.await(() -> main.getSupportFragmentManager().findFragmentByTag("NavigationFragment") != null);
        Fragment navigation = main.getSupportFragmentManager().findFragmentByTag("NavigationFragment");
        NavigationView drawer = navigation.getView().findViewById(R.id.nav_view);
        // Triggers the menu item as a tap would, through the drawer menu's own action handling.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // The new section is a child of the navigation fragment, placed in its container.
        test.await(() -> type.isInstance(navigation.getChildFragmentManager().findFragmentById(R.id.container)));
        return navigation;
    }

    private HistoryFragment openHistory() throws Exception {
        signIn();
        main = launch(MainActivity.class, new Intent());
        navigation = openSection(this, main, R.id.nav_history, HistoryFragment.class);
        return history();
    }

    private HistoryFragment history() {
        return (HistoryFragment) navigation.getChildFragmentManager().findFragmentByTag("HistoryFragment");
    }

    private RecyclerView list() {
        return history().getView().findViewById(R.id.recycler_history);
    }

    /**
     * Waits for the list to load, its loading overlay gone, and lay out.
     */
    private void awaitRows(int count) {
        // The progress overlay must be removed from the view tree, not just hidden; no pending
        // layout means the rows are bound and can be read.
        await(() -> history().getView().findViewById(R.id.progress) == null
                && list().getAdapter().getItemCount() == count && !list().isLayoutRequested());
    }

    /**
     * The texts of the visible text views under the view, one per line.
     */
    static String shown(View view) {
        // A hidden view adds nothing, nor does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels appear; each text ends with a newline,
            // which lets checks such as "Guest 101\n" match a whole line.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Non-group views end the loop at once; groups are read depth first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Picks a day in the date picker the button opens, as a tap on the calendar would, and
     * confirms it.
     */
    static void pickDate(StandInTest test, View button, int daysAgo) {
        button.performClick();
        test.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CalendarView calendar = (CalendarView) shadowOf(dialog).getView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The listener sits in the CalendarView's private delegate, reached through its field
        // names by reflection.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // Calendar.MONTH is zero-based, the form onSelectedDayChange expects.
        listener.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        test.idle();
    }

    /**
     * Pulls the list down, as the user's swipe would, and waits for the spinner to stop.
     */
    static void pull(StandInTest test, Fragment screen) {
        SwipeRefreshLayout layout = screen.getView().findViewById(R.id.swipe_refresh_layout);
        // Sets the spinner running first, as a real pull would, so the wait below sees the screen
        // turn it off.
        layout.setRefreshing(true);
        // Calls the layout's private refresh listener directly instead of simulating the drag.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        test.await(() -> !layout.isRefreshing());
    }

    @Test
    public void historyListsTheWeeksChatsWithStats() throws Exception {
        // Chats 1, 2 and 3 days old fall in the default week; the 10-day-old one does not.
        addChat(101, "ended", 1);
        addChat(102, "lost", 2);
        addChat(103, "auto_ended", 3);
        addChat(104, "ended", 10);
        HistoryFragment history = openHistory();
        awaitRows(3);
        assertEquals("week", backend.lastRequest("GET", "chat/client/history").query("filter[date_type]"));
        // Three chats: ended and auto_ended both count as finished (2), lost as missed (1).
        assertEquals(main.getString(R.string.total_chats_x, 3) + "\n"
                + main.getResources().getQuantityString(R.plurals.finished_x, 2, 2) + "\n"
                + main.getResources().getQuantityString(R.plurals.missed_x, 1, 1) + "\n",
                shown((View) history.getView().findViewById(R.id.text_total).getParent()));
        String rows = shown(list());
        assertTrue(rows, rows.indexOf("Guest 101\n") < rows.indexOf("Guest 102\n")
                && rows.contains("Hello 102\n" + main.getString(R.string.missed)));
        assertFalse(rows, rows.contains("Guest 104"));
    }

    @Test
    public void dateFilterNarrowsTheList() throws Exception {
        addChat(101, "ended", 1);
        addChat(102, "ended", 3);
        addChat(103, "lost", 5);
        HistoryFragment history = openHistory();
        awaitRows(3);
        View filter = history.getView().findViewById(R.id.layout_time_controls);
        assertEquals(View.GONE, filter.getVisibility());
        // Turning the filter on shows the start and end pickers and reloads with the "period" date
        // type.
        history.getView().findViewById(R.id.switch_filter_date).performClick();
        awaitRows(3);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("period", backend.lastRequest("GET", "chat/client/history").query("filter[date_type]"));

        // Start 4 days ago drops the 5-day-old chat 103.
        pickDate(this, history.getView().findViewById(R.id.button_start_date), 4);
        awaitRows(2);
        // End 2 days ago drops the 1-day-old chat 101, leaving 102 from 3 days ago.
        pickDate(this, history.getView().findViewById(R.id.button_end_date), 2);
        awaitRows(1);
        assertTrue(shown(list()).contains("Guest 102\n"));
    }

    @Test
    public void failedLoadIsReportedUnlessPulled() throws Exception {
        addChat(101, "ended", 1);
        HistoryFragment history = openHistory();
        awaitRows(1);
        // Revoking the issued token makes the next history requests fail.
        backend.revokeToken(backend.lastIssuedToken());
        pull(this, history);
        // A failed pull-to-refresh shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        history.getView().findViewById(R.id.switch_filter_date).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A failed load from the filter switch does report the error, while the earlier row is
        // kept.
        assertEquals(main.getString(R.string.failed_to_load_history),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private void tapRow(int position) {
        ((BindingViewHolder<HistoryItemBinding>) list().findViewHolderForAdapterPosition(position))
                .getBinding().contentLayout.performClick();
    }

    private Fragment awaitChat() {
        // The opened chat is added to the activity's own fragment manager, not the navigation's
        // children.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("HistoryChatFragment") != null);
        // Lets the chat's loading work run before the fragment is returned.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("HistoryChatFragment");
    }

    @Test
    public void openedChatShowsItsMessages() throws Exception {
        addChat(101, "ended", 1);
        long sent = noon(1);
        // The chat's messages and its users come in one history info answer.
        backend.setHistoryInfo(101, map(
                "chat", map("apiId", 101, "status", "ended", "visitor", "v101", "widgetId", 9, "createdAt", sent),
                "chat_messages", Arrays.asList(
                        map("type", "text", "sender", "v101", "text", "Where is my order?", "sentAt", sent),
                        map("type", "text", "sender", OPERATOR_KEY, "text", "It left today", "sentAt", sent + 60000)),
                "users", map("v101", map("role", "visitor", "name", "Guest 101"),
                        OPERATOR_KEY, map("role", "operator", "name", "Olga"))));
        openHistory();
        awaitRows(1);
        tapRow(0);
        Fragment chat = awaitChat();
        RecyclerView messages = chat.getView().findViewById(R.id.recycler_chat);
        await(() -> messages.getAdapter().getItemCount() > 0 && !messages.isLayoutRequested());
        String texts = shown(messages);
        assertTrue(texts, texts.contains("Where is my order?") && texts.contains("It left today"));
        assertEquals("Guest 101", ((TextView) chat.getView().findViewById(R.id.text_visitor_name)).getText());
        // The message input line is hidden for a history chat.
        assertEquals(View.GONE, chat.getView().findViewById(R.id.layout_chat_line).getVisibility());
    }

    @Test
    public void removedChatLeavesTheListAndRestoreBringsItBack() throws Exception {
        addChat(101, "ended", 1);
        addChat(102, "lost", 2);
        // Visitor details shown on the visitor screen, including the visit IP checked below.
        backend.setChatInfo(101, map("chat_info", map("id", 101, "link", "https://example.com/chat/101"),
                "visit", map("id", 5, "visit_ip", "10.0.0.7", "visit_quant", 2)));
        openHistory();
        awaitRows(2);
        tapRow(0);
        Fragment chat = awaitChat();
        await(() -> "Guest 101".equals(((TextView) chat.getView().findViewById(R.id.text_visitor_name)).getText().toString()));
        ((View) chat.getView().findViewById(R.id.image_photo).getParent()).performClick();
        // The visitor screen replaces the chat in the content area; it must be resumed before its
        // view is used.
        await(() -> main.getSupportFragmentManager().findFragmentById(android.R.id.content) != chat
                && main.getSupportFragmentManager().findFragmentById(android.R.id.content).isResumed());
        View visitor = main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        await(() -> shown(visitor).contains("10.0.0.7"));

        visitor.findViewById(R.id.button_menu).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.remove_chat), menu.getListView().getAdapter().getItem(0));
        // The first menu item removes the chat; afterwards the history list shows again.
        shadowOf(menu).clickOnItem(0);
        // The restore banner fades out after a few seconds: frames now advance the clock by steps.
        awaitFrames(() -> history() != null && history().isResumed() && backend.deletedHistoryIds().contains(101L)
                && list().getAdapter().getItemCount() == 1 && !list().isLayoutRequested());
        String rows = shown(list());
        assertTrue(rows, rows.contains("Guest 102\n") && !rows.contains("Guest 101\n"));
        // The restore banner is still showing at this point.
        assertEquals(View.VISIBLE, history().getView().findViewById(R.id.layout_restore).getVisibility());

        history().getView().findViewById(R.id.button_restore).performClick();
        awaitFrames(() -> list().getAdapter().getItemCount() == 2 && !list().isLayoutRequested());
        // Restoring calls the backend once, for chat 101.
        assertEquals(Collections.singletonList(101L), backend.restoredHistoryIds());
        assertTrue(shown(list()).contains("Guest 101\n"));
    }

    private void awaitFrames(BooleanSupplier condition) {
        // While paused, frame callbacks run as the looper clock advances rather than on their own.
        ShadowChoreographer.setPaused(true);
        try {
            await(() -> {
                // Each check moves the clock 20 ms, so the banner's animation and timeout advance
                // step by step.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.getAsBoolean();
            });
        } finally {
            // Unpaused in finally so later tests get normal frames.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void pagesLoadOnceEachAsTheListScrolls() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // All 25 chats are a day old, one second apart by id.
            addChat(100 + i, "ended", 1);
        }
        openHistory();
        awaitRows(25);
        list().scrollToPosition(24);
        await(() -> shown(list()).contains("Guest 125\n"));
        // Counts history requests whose offset is 20; after scrolling to the last row it must be
        // exactly 1, so scrolling does not load that page again.
        long second = backend.requests("GET", "chat/client/history").stream()
                .filter(request -> "20".equals(request.query("filter[offset]"))).count();
        assertEquals(1, second);
    }
}
