package com.dravetra.chat;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.conversation2.VisitorFragment;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.newchat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the visitor info screen, and the chat's action menu.
 */
public class VisitorMenuTest extends StandInTest {
    /**
     * Set by start(); every helper that reaches the fragment manager or string resources goes
     * through it.
     */
    private MainActivity main;
    /**
     * Null until openChat(); openChat() looks it up again each time, so after a chat is finished a
     * second openChat() points it at the new fragment.
     */
    private LiveChatFragment chat;

    /**
     * The server's visit record. The first test looks for several of these values on the info
     * screen, such as "plan gold" from custom_params, "visit no. 4" next to visit_quant 4 and "2
     * dialogs" next to chat_quant 2.
     */
    private Map<String, Object> visit() {
        return map("name", "Ivan Petrov", "phone", "+7 900", "email", "ivan@example.com", "ip_place", "Moscow",
                "visit_ip", "10.0.0.7", "referrer", "https://search.example/", "visit_quant", 4, "chat_quant", 2,
                "blocked", 0, "blocked_ip", 0, "introduced", true, "utm_source", "newsletter",
                "custom_params", Collections.singletonList(map("param", "plan", "value", "gold")));
    }

    /** Signed in, chat c1 of visitor Ivan in the database and its visit on the server. */
    private void start() throws Exception {
        // Seeds the operator and leaves the token, profile and Firebase session in place, so the
        // app starts already signed in.
        signIn();
        write("users/v1", map("role", "visitor", "name", "Ivan", "online", true));
        // A second operator who is not in the chat; the invite and info tests need her.
        write("users/op-anna", map("role", "operator", "name", "Anna", "online", true));
        // apiId 41 ties this chat to the backend's chat info set below. The operators list holds
        // only the signed-in operator, which is why leaving the chat empties it.
        write("chats/c1", map("visitor", "v1", "robot", "bot", "status", "work", "apiId", 41, "widgetId", 1,
                "operators", Collections.singletonList(OPERATOR_KEY)));
        // Gives openChat() a text row to wait for.
        write("chat-messages/c1/m1", map("type", "text", "sender", "v1", "text", "Hi", "sentAt", 1700000000000L));
        backend.setChatInfo(41, map("chat_info", map("id", 41, "link", "https://chat.example/41"), "visit", visit()));
        main = launch(MainActivity.class, new Intent());
        // The navigation fragment shows that MainActivity has finished its own start-up before a
        // test acts on it.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("NavigationFragment") != null);
    }

    /** Opens chat c1 as a push would: without its visitor. */
    private void openChat() {
        // A null visitor makes the chat load the visitor on its own; the last test of finishing
        // depends on that.
        main.openVisitorChat("c1", null);
        chat = (LiveChatFragment) main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        // The view and a bound message row come later than the fragment, so the wait covers both.
        await(() -> chat.getView() != null && message(chat) != null);
    }

    /** The latest text message in the chat. */
    private String message(Fragment chat) {
        // Children are scanned from index 0, which rows() takes to be the bottom of the list. Null
        // means no message row is laid out yet, and the awaits use that as "not ready".
        RecyclerView list = chat.getView().findViewById(R.id.recycler_chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.text_message) != null) {
                return text(list.getChildAt(i), R.id.text_message);
            }
        }
        return null;
    }

    /** The texts of the chat's rows, bottom first: typing notes, messages and dates. */
    private List<String> rows(Fragment chat) {
        RecyclerView list = chat.getView().findViewById(R.id.recycler_chat);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with a text_message view is a message, and any other row is read as a date.
            int id = row.findViewById(R.id.text_message) != null ? R.id.text_message : R.id.text_date;
            // A typing note carries R.id.text, and that id wins over the other two when a row has
            // it.
            rows.add(text(row, row.findViewById(R.id.text) != null ? R.id.text : id));
        }
        return rows;
    }

    /**
     * Throws if the id is missing from the row or is not a TextView.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the chat's avatar; the visitor info shows once the server's visit data are in. */
    private View openVisitorInfo(Fragment chat) {
        ((View) chat.getView().findViewById(R.id.image_status).getParent()).performClick();
        // The value rows appear only after the server's visit data arrive, so an empty list means
        // still loading.
        await(() -> !details().isEmpty());
        return infoView();
    }

    private View infoView() {
        // Gives the first VisitorFragment the manager holds, or null when none is added yet;
        // details() copes with that null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisitorFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private List<TextView> details() {
        List<TextView> rows = new ArrayList<>();
        RecyclerView list = infoView() == null ? null : infoView().findViewById(R.id.recycler_visitor);
        // Rows without a text_value view, such as headers, are skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.text_value);
            if (value != null) {
                rows.add(value);
            }
        }
        return rows;
    }

    private void clickLink(String label) {
        for (TextView row : details()) {
            // Each value row's text must be Spanned or this cast throws.
            Spanned text = (Spanned) row.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // Compares only the text under the span, so the label must match the link's words
                // exactly. A span matching in several rows is clicked in each of them.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                    span.onClick(row);
                }
            }
        }
    }

    private AlertDialog dialog() {
        // Robolectric's most recently shown dialog, which may be one already dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the menu, which loads the visit first. */
    private void openMenu(View screen) {
        // Kept so the wait ends on a new dialog rather than on the one already shown, since the
        // menu appears only after the visit loads.
        AlertDialog before = dialog();
        screen.findViewById(R.id.button_menu).performClick();
        await(() -> dialog() != before);
    }

    private void pick(int entry) {
        for (int i = 0; i < dialog().getListView().getCount(); i++) {
            // Matches entries by their shown label, so the test reads like the menu the user sees.
            if (main.getString(entry).equals(dialog().getListView().getItemAtPosition(i))) {
                shadowOf(dialog().getListView()).performItemClick(i);
                // Runs the handlers the click posted before the caller checks anything.
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + main.getString(entry));
    }

    private void menu(View screen, int entry) {
        openMenu(screen);
        pick(entry);
    }

    private void confirm() {
        // Acts on whatever dialog is latest, so it must follow the dialog that asks for
        // confirmation.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String shownMessage() {
        // String.valueOf turns a missing message into "null", so the awaits compare it without
        // throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> messages(String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Reads the whole message node; it throws if c1 has no messages, which start() prevents
        // with m1.
        for (Object message : ((Map<String, Object>) read("chat-messages/c1")).values()) {
            if (type.equals(((Map<String, Object>) message).get("type"))) {
                found.add((Map<String, Object>) message);
            }
        }
        return found;
    }

    @Test
    public void visitorInfoShowsTheServersVisitDataAndFollowsTheDatabase() throws Exception {
        start();
        openChat();
        // Marks the visitor as typing, which adds a note at the bottom of the list.
        write("chats/c1/userActivity/v1", "text");
        await(() -> rows(chat).get(0).equals("Ivan is typing"));
        View info = openVisitorInfo(chat);
        String details = details().stream().map(row -> row.getText().toString()).collect(Collectors.joining("\n"));
        for (String value : new String[]{"+7 900", "ivan@example.com", "Moscow", "10.0.0.7",
                "https://search.example/", "newsletter", "plan gold", "2 dialogs"}) {
            assertTrue(value + " in " + details, details.contains(value));
        }
        assertEquals("Ivan", text(info, R.id.text_visitor_name));
        assertTrue(text(info, R.id.text_visitor_description).contains("visit no. 4"));
        RecyclerView operators = info.findViewById(R.id.recycler_operators);
        assertEquals("Olga", text(operators.getChildAt(0), R.id.text_name));
        clickLink(main.getString(R.string.open_link));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://chat.example/41", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The info screen follows the database as it changes: a new name and a second operator
        // both show without reopening it.
        write("users/v1/name", "Ivan P.");
        write("chats/c1/operators", Arrays.asList(OPERATOR_KEY, "op-anna"));
        await(() -> "Ivan P.".equals(text(info, R.id.text_visitor_name)) && operators.getChildCount() == 2);
        assertEquals("Anna", text(operators.getChildAt(1), R.id.text_name));

        // Back in the chat, its messages and message line are still there, and what came meanwhile shows.
        write("chats/c1/visitorBlocked", true);
        // Both writes land while the info screen covers the chat.
        write("chat-messages/c1/m2", map("type", "text", "sender", "v1", "text", "Thanks", "sentAt", 1700000060000L));
        idle();
        main.onBackPressed();
        idle();
        List<String> rows = rows(chat);
        // The typing note picks up the new name, and the newest message sits above the older one.
        assertEquals(Arrays.asList("Ivan P. is typing", "Thanks", "Hi"), rows.subList(0, 3));
        // The three rows above plus one more make four, so a row repeated after the return would
        // raise the count.
        assertEquals("each row once: " + rows, 4, rows.size());
        assertTrue(chat.getView().findViewById(R.id.layout_chat_line).isShown());
        // Follows from visitorBlocked being written true while the chat was covered.
        assertTrue(chat.getView().findViewById(R.id.layout_unblock).isShown());
    }

    @Test
    public void historyChatOpensVisitorInfoWithoutChatActions() throws Exception {
        start();
        // An ended chat opened from history, with its own apiId 42 and visitor v2.
        Map<String, Object> closed = map("apiId", 42, "visitor", "v2", "widgetId", 1, "status", "ended",
                "operators", Collections.singletonList(OPERATOR_KEY));
        // The history reply carries the names, so "Guest" and "Olga" come from here and not from
        // users nodes.
        backend.setHistoryInfo(42, map("chat", closed, "chat_messages", Collections.singletonList(
                map("type", "text", "sender", "v2", "text", "Bye", "sentAt", 1700000000000L)), "users",
                map("v2", map("role", "visitor", "name", "Guest"), OPERATOR_KEY, map("name", "Olga"))));
        backend.setChatInfo(42, map("chat_info", map("id", 42), "visit", visit()));
        main.openHistory(json.convertValue(closed, Conversation.class));
        // A one-element array, because the lambda must assign the fragment it finds.
        Fragment[] history = new Fragment[1];
        await(() -> (history[0] = main.getSupportFragmentManager().findFragmentByTag("HistoryChatFragment")) != null
                && history[0].getView() != null && message(history[0]) != null);

        View info = openVisitorInfo(history[0]);
        assertEquals("Guest", text(info, R.id.text_visitor_name));
        assertEquals("Olga", text(((RecyclerView) info.findViewById(R.id.recycler_operators)).getChildAt(0), R.id.text_name));
        openMenu(info);
        // Without a live chat the visit can go to the CRM, and the chat can only be removed.
        assertEquals(2, dialog().getListView().getCount());
        // Index 1 holds the remove entry, and the entry before it goes to the CRM.
        assertEquals(main.getString(R.string.remove_chat), dialog().getListView().getItemAtPosition(1));
    }

    @Test
    public void blockingTheVisitorAndTheIpReachesTheServerAndTheChat() throws Exception {
        start();
        openChat();
        menu(chat.getView(), R.string.block_user);
        confirm();
        // One system message shows that the block reached the chat.
        await(() -> messages("system").size() == 1);
        // The backend records the chat's apiId, 41.
        assertEquals(Collections.singleton(41L), backend.blockedVisitors());
        assertEquals(true, read("chats/c1/visitorBlocked"));
        // The notice is written with the robot "bot" as sender and names the operator.
        assertEquals("bot", messages("system").get(0).get("sender"));
        assertEquals("Olga blocked the visitor", messages("system").get(0).get("text"));

        View unblock = chat.getView().findViewById(R.id.button_unblock);
        // The unblock button appears only once the chat sees visitorBlocked set.
        await(unblock::isShown);
        unblock.performClick();
        // Unblocking adds a second system message and clears the flag and the backend's record.
        await(() -> messages("system").size() == 2);
        assertTrue(backend.blockedVisitors().isEmpty());
        assertEquals(false, read("chats/c1/visitorBlocked"));

        openVisitorInfo(chat);
        clickLink("10.0.0.7");
        // Clicking the IP asks first, with the menu's label followed by "?".
        assertEquals(main.getString(R.string.block_user_by_ip) + "?", shownMessage());
        confirm();
        await(() -> backend.blockedIps().contains(41L));
    }

    @Test
    public void crmNoAnswerAndInvitationAreWritten() throws Exception {
        start();
        openChat();
        // Lists the operators of widget 1, which is the chat's widget; with Olga already in the
        // chat, one invitable entry is expected.
        write("user-keys/1", map(OPERATOR_KEY, true, "op-anna", true));
        menu(chat.getView(), R.string.send_to_crm);
        await(() -> messages("crm").size() == 1);
        // Both sides go through Jackson maps, so their number types match. An empty note is part
        // of what is sent.
        assertEquals(map("chat_id", 41, "data", map("name", "Ivan Petrov", "email", "ivan@example.com",
                "phone", "+7 900", "note", "")), json.convertValue(backend.crmSubmissions().get(0), Map.class));

        menu(chat.getView(), R.string.no_answer_required);
        await(() -> Boolean.TRUE.equals(read("chats/c1/noAnswerRequired")));

        menu(chat.getView(), R.string.invite_operator);
        // The invite list loads the operators first, so the wait is on the list view.
        await(() -> dialog().getListView() != null);
        assertEquals(1, dialog().getListView().getCount());
        shadowOf(dialog().getListView()).performItemClick(0);
        await(() -> messages("invitation").size() == 1);
        assertEquals("bot", messages("invitation").get(0).get("sender"));
        // The invitation names the invited operator's key as target, with the robot as sender.
        assertEquals("op-anna", messages("invitation").get(0).get("target"));
    }

    @Test
    public void leavingAndFinishingChangeTheChat() throws Exception {
        start();
        openChat();
        // The menu is opened from the info screen here, not from the chat.
        menu(openVisitorInfo(chat), R.string.leave_chat);
        confirm();
        await(() -> messages("left").size() == 1);
        assertEquals(OPERATOR_KEY, messages("left").get(0).get("sender"));
        // With the only operator gone, the operators node is removed rather than left as an empty
        // list.
        assertEquals(null, read("chats/c1/operators"));

        // Opened without its visitor, the chat still names the visitor when it ends.
        openChat();
        menu(chat.getView(), R.string.finish_dialog_);
        confirm();
        // The chat fragment closes once the chat is ended.
        await(() -> "ended".equals(read("chats/c1/status"))
                && main.getSupportFragmentManager().findFragmentByTag("ChatFragment") == null);
        // The toast takes the visitor's name from the data the chat loaded itself, since
        // openChat() passed none.
        assertEquals(main.getString(R.string.dialog_with_x_ended, "Ivan"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsWhatFails() throws Exception {
        start();
        openChat();
        menu(chat.getView(), R.string.invite_operator);
        // No user-keys were written, so nobody is left to invite.
        await(() -> shownMessage().equals(main.getString(R.string.all_operators_already_invited)));

        // The menu opens while the backend is still up; the block request made after it stops then
        // fails.
        openMenu(chat.getView());
        backend.stop();
        pick(R.string.block_user);
        confirm();
        await(() -> shownMessage().equals(main.getString(R.string.error)));
        // A failed block writes no system message.
        assertTrue(messages("system").isEmpty());

        openMenu(chat.getView());
        // With the backend down, the visit cannot load, so the menu shows this message instead of
        // its entries.
        assertEquals(main.getString(R.string.failed_to_load_visitor_info), shownMessage());
    }
}
