/*
 * Drives the main screen's dialogs list by writing chat and visitor records to the database, then
 * checks what each tab's rows and badges show. DialogsScreenTest finds a tab's RecyclerView
 * through the fragments held by the ViewPager's ChatTabsAdapter, and lays the list out at a fixed
 * size so a row can be fetched by position with its data binding. Each test signs in, seeds chats,
 * calls start, then writes changes and waits for the list to follow. Swipe actions are driven with
 * synthetic touch events and checked by reading the database back.
 */
package com.dravetra.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.databinding.AbstractChatListItemBinding;
import com.dravetra.chat.fragments.adapters.ChatTabsAdapter;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.newchat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the active dialogs in three tabs (mine, others', missed), and the swipe actions on a row.
 */
public class DialogsTest extends DialogsScreenTest {

    /**
     * Tab positions in the pager's fragment list, continuing from MY = 0 in the base class.
     */
    private static final int OTHERS = 1, MISSED = 2;

    /** A chat and its visitor. */
    private Map<String, Object> chat(String visitor, String status, int unread, Object last, String... operators) {
        // Writes the visitor's user record as a side effect, offline, but only returns the chat
        // map: the caller writes the chat itself. With no operators the list is empty, as for the
        // untaken chat "oleg" below.
        write("users/" + visitor, map("role", "visitor", "name", visitor, "online", false));
        return map("visitor", visitor, "status", status, "unreadCount", unread, "widgetId", 1, "createdAt", SENT,
                "startedAt", SENT, "operators", Arrays.asList(operators), "lastMessage", last);
    }

    /**
     * Shorthand for a chat with no unread messages and a visitor's "Hi" sent at SENT.
     */
    private Object chat(String visitor, String status, String... operators) {
        return chat(visitor, status, 0, message(visitor, "Hi", SENT), operators);
    }

    /** The visitor names the tab shows, top to bottom. */
    private List<String> titles(int tab) {
        List<String> names = new ArrayList<>();
        // Each call to row lays the list out again, so the count and the rows come from the same
        // state.
        for (int i = 0; i < list(tab).getAdapter().getItemCount(); i++) {
            names.add(row(tab, i).textTitle.getText().toString());
        }
        return names;
    }

    /**
     * Null means the badge is hidden. The assertions expect it to count chats with unread
     * messages, not the messages: one chat with 2 unread gives "+1".
     */
    private String badge(int tab) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        TextView badge = tabs.getTabAt(tab).getCustomView().findViewById(R.id.text_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void seededChatsFillTheirTabsAndChangesFollow() throws Exception {
        signIn();
        // Seeds one chat per case: c1 is mine with 2 unread, c2 belongs to another operator, c3 is
        // lost, and c4 is ended and is expected in no tab.
        write("chats/c1", chat("ivan", "work", 2, message("ivan", "Hello", SENT), OPERATOR_KEY));
        write("chats/c2", chat("petr", "work", "op-other"));
        write("chats/c3", chat("anna", "lost"));
        write("chats/c4", chat("gleb", "ended", OPERATOR_KEY));
        start();

        assertEquals(Arrays.asList("ivan"), titles(MY));
        assertEquals(Arrays.asList("petr"), titles(OTHERS));
        assertEquals(Arrays.asList("anna"), titles(MISSED));
        assertEquals("Hello", row(MY, 0).textLastMessage.getText().toString());
        assertEquals("2", row(MY, 0).textUnreadCount.getText().toString());
        // Only the unit is checked, since the minutes depend on the clock at run time.
        assertTrue(row(MY, 0).textWaitTime.getText().toString().endsWith(" min"));
        assertEquals("+1", badge(MY));
        // Anna's chat has no unread messages, so the missed tab shows no badge.
        assertNull(badge(MISSED));

        // A new chat no operator has taken, a new message, a chat going lost, a visitor online.
        write("chats/c5", chat("oleg", "work", 3, message("oleg", "Hi", SENT)));
        // Writing a child path replaces that single field of the chat.
        write("chats/c1/lastMessage", message("ivan", "Anyone there?", SENT + 1000));
        write("chats/c2/status", "lost");
        write("users/anna/online", true);
        await(() -> titles(MISSED).size() == 2);
        // Both chats are unread and ordered oldest last message first: oleg's is at SENT, ivan's
        // at SENT + 1000.
        assertEquals(Arrays.asList("oleg", "ivan"), titles(MY));
        assertEquals("Anyone there?", row(MY, 1).textLastMessage.getText().toString());
        // c2 went lost, so it left the others' tab for the missed one.
        assertEquals(0, titles(OTHERS).size());
        // Oleg's 3 and ivan's 2 unread count as two chats.
        assertEquals("+2", badge(MY));
        assertEquals(View.VISIBLE, row(MISSED, titles(MISSED).indexOf("anna")).layoutAvatar.statusImage.getVisibility());

        // A tap opens the chat; back on the dialogs, the list still follows the database.
        row(MY, 0).layoutContent.performClick();
        // The tapped row is oleg's, opened as a LiveChatFragment under the tag "ChatFragment".
        await(() -> main.getSupportFragmentManager().findFragmentByTag("ChatFragment") instanceof LiveChatFragment);
        main.onBackPressed();
        write("chats/c5/status", "lost");
        // Missed now holds anna, petr and oleg.
        await(() -> titles(MISSED).size() == 3);
        assertEquals(Arrays.asList("ivan"), titles(MY));

        // A last message not yet given its send time shows without one.
        write("chats/c3/lastMessage", map("type", "text", "sender", "anna", "text", "Still there?", "status", "sent"));
        await(() -> "Still there?".equals(row(MISSED, titles(MISSED).indexOf("anna")).textLastMessage.getText().toString()));
        // Without a sentAt the date field is empty rather than a formatted time.
        assertEquals("", row(MISSED, titles(MISSED).indexOf("anna")).textDate.getText().toString());
    }

    /** Drags the first row of my tab to the left and presses the button it uncovers. */
    private void swipeAndPress(int button) {
        // The root of each dialog row's binding is a SwipeLayout.
        SwipeLayout row = (SwipeLayout) row(MY, 0).getRoot();
        // Drags left across the 480-wide layout, from x 460 through 300 to 100, at the row's
        // vertical middle; every event has down and event time 0.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 460}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], row.getHeight() / 2, 0));
        }
        // Checked before the click so a failed swipe is reported here, not as a missing button.
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        row.findViewById(button).performClick();
        idle();
    }

    @Test
    public void swipeActionsWriteTheirChanges() throws Exception {
        signIn();
        // Two operators, so after this operator leaves the chat still has op-other and moves to
        // the others' tab.
        write("chats/c1", chat("ivan", "work", 1, message("ivan", "Hi", SENT), OPERATOR_KEY, "op-other"));
        start();
        // The last message is the visitor's, so the wait timer shows until no answer is required.
        assertEquals(View.VISIBLE, row(MY, 0).textWaitTime.getVisibility());

        swipeAndPress(R.id.button_no_answer_required);
        assertEquals(true, read("chats/c1/noAnswerRequired"));
        await(() -> row(MY, 0).textWaitTime.getVisibility() == View.GONE);

        swipeAndPress(R.id.button_leave);
        assertEquals(Arrays.asList("op-other"), read("chats/c1/operators"));
        await(() -> titles(MY).isEmpty() && titles(OTHERS).size() == 1);

        // Putting this operator back returns the chat to my tab for the finish step.
        write("chats/c1/operators", Arrays.asList(OPERATOR_KEY));
        await(() -> titles(MY).size() == 1);
        swipeAndPress(R.id.button_finish);
        // Finishing asks for confirmation first: the status stays "work" until the dialog's
        // positive button is pressed.
        assertEquals("work", read("chats/c1/status"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ended", read("chats/c1/status"));
        await(() -> titles(MY).isEmpty());
    }

    @Test
    public void unreadChatsComeFirstOldestFirstThenReadNewestFirst() throws Exception {
        signIn();
        write("chats/a", chat("readOld", "work", 0, message("readOld", "a", SENT), OPERATOR_KEY));
        write("chats/b", chat("readNew", "work", 0, message(OPERATOR_KEY, "b", SENT + 5000), OPERATOR_KEY));
        write("chats/c", chat("unreadOld", "work", 1, message("unreadOld", "c", SENT + 1000), OPERATOR_KEY));
        write("chats/d", chat("unreadNew", "work", 4, message("unreadNew", "d", SENT + 4000), OPERATOR_KEY));
        write("chats/e", chat("silent", "work", 0, null, OPERATOR_KEY));
        start();
        // Unread chats come first, oldest last message first (SENT + 1000 before SENT + 4000);
        // then read ones newest first (SENT + 5000 before SENT); the chat with no last message
        // comes last.
        assertEquals(Arrays.asList("unreadOld", "unreadNew", "readNew", "readOld", "silent"), titles(MY));

        // When a row goes, the timers tick on the rows they belong to: only visitors' messages wait.
        write("chats/d/status", "lost");
        await(() -> titles(MY).size() == 4);
        // Advances the main looper one second so the wait timers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Expected per row: unreadOld and readOld end with a visitor's message, so they wait;
        // readNew's last message is the operator's and silent has none.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles(MY).get(i), shown[i], row(MY, i).textWaitTime.getVisibility());
        }

        // A change that moves a chat in the order moves its row.
        write("chats/a/unreadCount", 1);
        await(() -> titles(MY).get(0).equals("readOld"));
        assertEquals(Arrays.asList("readOld", "unreadOld", "readNew", "silent"), titles(MY));
    }
}

/** Runs the main screen against the stand-ins, with the dialogs of the three tabs at hand. */
abstract class DialogsScreenTest extends StandInTest {

    /**
     * Fixed send time in epoch milliseconds shared by seeded messages; tests add offsets to it to
     * order them.
     */
    static final long SENT = 1700000000000L;
    /**
     * Index of my own dialogs tab; also the tab start waits on.
     */
    static final int MY = 0;

    /**
     * Set by start; null before it.
     */
    MainActivity main;

    /**
     * A text message already marked sent, with the given send time.
     */
    Map<String, Object> message(String sender, String text, long sentAt) {
        return map("type", "text", "sender", sender, "text", text, "status", "sent", "sentAt", sentAt);
    }

    /** Launches the main screen and waits for the dialogs of my tab. */
    void start() {
        main = launch(MainActivity.class, new Intent());
        // Needs at least one chat in my tab before launch, or this wait never succeeds.
        await(() -> main.findViewById(R.id.viewpager) != null && list(MY).getAdapter().getItemCount() > 0);
    }

    RecyclerView list(int tab) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Goes through the adapter's fragment for that tab, so the fragment's view must already
        // exist.
        return ((ChatTabsAdapter) pager.getAdapter()).getFragments().get(tab).getView().findViewById(R.id.recycler_dialogs);
    }

    static void layOut(View view) {
        // Exact 480 by 4000 pixel specs give the list a size, so a layout pass binds its rows
        // before they are looked up.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    AbstractChatListItemBinding row(int tab, int position) {
        layOut(list(tab));
        // FindViewByPosition gives null for a position that was not laid out, and the binding
        // lookup then fails.
        return DataBindingUtil.getBinding(list(tab).getLayoutManager().findViewByPosition(position));
    }
}
