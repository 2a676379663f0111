/*
 * Drives the dialogs screen into a chat: the database is seeded with write, the chat is opened by
 * clicking its row, and then the chat's views, the rows of its list and what the screen writes
 * back are checked. Most tests start with openChat, which leaves the list and its data binding in
 * fields; a test that rebuilds the activity must fetch both again. messages() turns the list into
 * strings so row order can be compared, and later() moves the main looper's clock forward for the
 * delayed draft writes and the emoji panel. The last test skips the screen and calls the chat
 * repository itself.
 */
package com.dravetra.chat;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravetra.chat.conversation.ChatMessageBuilder;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.databinding.ChatBinding;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.newchat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: open a live chat from the dialogs and join it, send text, e-mail an offline visitor, copy
 * a message.
 */
public class ChatTest extends DialogsScreenTest {

    /**
     * Binding of the open chat, found from its list; replaced after recreate because the old views
     * belong to the destroyed activity.
     */
    private ChatBinding chat;
    private RecyclerView list;

    /**
     * A message from v1, the visitor that openChat seeds.
     */
    private Object message(String text, long sentAt) {
        return message("v1", text, sentAt);
    }

    /**
     * Seeds a chat with two visitor messages, whose keys sort against their times, and a draft of
     * the operator's, and opens it from the dialogs.
     */
    private void openChat(String... operators) throws Exception {
        signIn();
        write("users/v1", map("role", "visitor", "name", "Ivan", "online", true));
        // The operators list decides the screen: with none the join bar shows, with OPERATOR_KEY
        // the chat line shows holding the seeded draft; apiId 42 is what an e-mail later names.
        write("chats/c1", map("visitor", "v1", "status", "work", "unreadCount", 2, "widgetId", 1, "apiId", 42,
                "createdAt", SENT, "startedAt", SENT, "operators", Arrays.asList(operators),
                "userText", map(OPERATOR_KEY, "Draft"), "lastMessage", message("Anyone?", SENT + 60000)));
        // "Anyone?" under key a is 60000 ms after "Hello" under key b, so ordering by key alone
        // would put them the wrong way round.
        write("chat-messages/c1/a", message("Anyone?", SENT + 60000));
        write("chat-messages/c1/b", message("Hello", SENT));
        start();
        row(MY, 0).layoutContent.performClick();
        await(() -> main.findViewById(R.id.recycler_chat) != null);
        list = main.findViewById(R.id.recycler_chat);
        // The binding is looked up from the list, so its other views come from the same inflated
        // layout.
        chat = DataBindingUtil.findBinding(list);
        await(() -> messages().contains("Hello"));
    }

    /** The rows the chat shows, newest (bottom) first: texts, typing notes, "joined", dates. */
    private List<String> messages() {
        // findViewByPosition returns only laid-out rows, so the list is laid out first; a row left
        // out of layout would make the lookup below throw.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The ids are tried in this order and only the first one found counts, so a message
            // row reports its text and not its time.
            for (int id : new int[]{R.id.text_message, R.id.text, R.id.text_time, R.id.text_date}) {
                TextView text = list.getLayoutManager().findViewByPosition(i).findViewById(id);
                if (text != null) {
                    texts.add(text.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    @Test
    public void openedChatFollowsTheVisitorAndCanBeJoined() throws Exception {
        openChat();
        assertEquals("Ivan", chat.textVisitorName.getText().toString());
        assertEquals(View.VISIBLE, chat.avatar.statusImage.getVisibility());
        assertEquals(main.getString(R.string.now_online), chat.textVisitorLastVisit.getText().toString());
        assertEquals(Arrays.asList("Anyone?", "Hello"), messages().subList(0, 2));
        assertEquals(View.VISIBLE, chat.layoutJoinChat.getVisibility());

        // An activity of "text" together with a draft makes the typing row, which quotes the draft
        // with an ellipsis and sits at the bottom, index 0.
        write("chats/c1/userActivity/v1", "text");
        write("chats/c1/userText/v1", "I have a question");
        write("chat-messages/c1/c", message("Please", SENT + 120000));
        // Five rows: the four checked below and one more that is not checked.
        await(() -> messages().size() == 5);
        assertEquals(Arrays.asList("Ivan is typing\n\"I have a question…\"", "Please", "Anyone?", "Hello"),
                messages().subList(0, 4));

        chat.buttonJoinChat.performClick();
        await(() -> chat.layoutChatLine.getVisibility() == View.VISIBLE);
        // Joining replaces the empty operators list with this operator alone and writes a
        // lastMessage of type joined sent by them.
        assertEquals(Arrays.asList(OPERATOR_KEY), read("chats/c1/operators"));
        assertEquals(map("type", "joined", "sender", OPERATOR_KEY), map("type", read("chats/c1/lastMessage/type"),
                "sender", read("chats/c1/lastMessage/sender")));
        await(() -> messages().size() == 7);
        assertTrue(messages().get(1).startsWith("joined the chat at"));

        // The visitor's next message is read at once while the chat is open.
        write("chats/c1/lastMessage", message("Thanks", SENT + 180000));
        write("chats/c1/unreadCount", 1);
        // Counts come back from the database as Long, so 0 is compared as a Long.
        await(() -> "read".equals(read("chats/c1/lastMessage/status")) && Long.valueOf(0).equals(read("chats/c1/unreadCount")));
    }

    @Test
    public void sentTextIsWrittenWithTypingStateDraftAndReadMarks() throws Exception {
        openChat(OPERATOR_KEY);
        assertEquals("Draft", chat.editChatLine.getText().toString());
        // Opening as an operator already in the chat marks the older message read and zeroes the
        // unread count.
        await(() -> "read".equals(read("chat-messages/c1/b/status")));
        assertEquals(0L, read("chats/c1/unreadCount"));
        assertEquals("read", read("chats/c1/lastMessage/status"));

        chat.editChatLine.setText("Hi, how can I help");
        idle();
        // Typing sets the activity at once, while the draft is written only after 2000 ms of
        // delayed tasks have run.
        assertEquals("text", read("chats/c1/userActivity/" + OPERATOR_KEY));
        // With text, the send button shows in full.
        assertEquals(1f, chat.buttonSend.getAlpha(), 0f);
        assertEquals(255, chat.buttonSend.getImageAlpha());
        later(2000);
        assertEquals("Hi, how can I help", read("chats/c1/userText/" + OPERATOR_KEY));
        assertEquals("Anyone?", messages().get(0)); // the operator's own typing is not shown

        chat.buttonSend.performClick();
        idle();
        assertEquals("Hi, how can I help", read("chats/c1/lastMessage/text"));
        assertEquals("", chat.editChatLine.getText().toString());
        // Sending clears the activity at once and the draft after the same delay, to an empty
        // string rather than null.
        assertNull(read("chats/c1/userActivity/" + OPERATOR_KEY));
        later(2000);
        assertEquals("", read("chats/c1/userText/" + OPERATOR_KEY));
        // The message, of a new day, comes with its date row, and the older rows stay as they were.
        await(() -> messages().size() == 5);
        assertEquals("Hi, how can I help", messages().get(0));
        assertEquals(Arrays.asList("Anyone?", "Hello"), messages().subList(2, 4));

        // The served Emojicon keyboard types into the line.
        chat.buttonEmoji.performClick();
        later(200);
        // The grid sits deep inside the panel, so it is searched for; a click on its first cell
        // must put an emoji into the line.
        GridView grid = grid(chat.emojicons);
        layOut(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(chat.editChatLine.getText().toString().isEmpty());
    }

    @Test
    public void firstMessagesOfAnEmptyChatShowAndUnknownUsersReadAsPlaceholders() throws Exception {
        signIn();
        write("users/v1", map("role", "visitor", "name", "Ivan", "online", true));
        write("users/bot", map("role", "robot", "name", "Bot"));
        write("chats/c1", map("visitor", "v1", "robot", "bot", "status", "work", "widgetId", 1, "apiId", 42,
                "createdAt", SENT, "startedAt", SENT, "operators", Arrays.asList(OPERATOR_KEY)));
        start();
        row(MY, 0).layoutContent.performClick();
        await(() -> main.findViewById(R.id.recycler_chat) != null);
        list = main.findViewById(R.id.recycler_chat);
        // Lets the empty chat finish loading, so the first message arrives as a change to a list
        // already shown.
        idle();
        write("chat-messages/c1/a", message("Hello", SENT));
        await(() -> messages().contains("Hello"));
        // An invitation of an operator whom the users do not hold names them "?".
        write("chat-messages/c1/b", map("type", "invitation", "sender", "bot", "target", "op-gone", "sentAt", SENT + 60000));
        await(() -> messages().contains(main.getString(R.string.text_chat_invitation_x, "?")));
    }

    @Test
    public void emojiPanelStaysOpenAcrossARotation() throws Exception {
        openChat(OPERATOR_KEY);
        List<String> shown = messages();
        chat.buttonEmoji.performClick();
        later(200);
        // recreate hands back a new activity, as a rotation does; both the panel and the rows must
        // survive it.
        main = recreate(main);
        await(() -> main.findViewById(R.id.recycler_chat) != null);
        list = main.findViewById(R.id.recycler_chat);
        chat = DataBindingUtil.findBinding(list);
        assertEquals(shown, messages());
        assertEquals(View.VISIBLE, chat.emojicons.getVisibility());
        // While the panel is open, the button shows the keyboard icon.
        assertEquals(R.drawable.ic_keyboard, shadowOf(chat.buttonEmoji.getDrawable()).getCreatedFromResId());
        main.onBackPressed();
        await(() -> main.findViewById(R.id.viewpager) != null);
    }

    /**
     * Depth-first search for the first GridView that is shown; the loop stops as soon as a child
     * yields one, and the result is null when the tree holds none.
     */
    private static GridView grid(View view) {
        GridView grid = view instanceof GridView && view.isShown() ? (GridView) view : null;
        for (int i = 0; grid == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            grid = grid(((ViewGroup) view).getChildAt(i));
        }
        return grid;
    }

    /**
     * Runs the main looper's tasks due within the given time and moves its clock forward, so
     * delayed writes happen without real waiting.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the newest dialog, which may be an older one if sending showed none.
     */
    private AlertDialog send(String text) {
        chat.editChatLine.setText(text);
        chat.buttonSend.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void textForAnOfflineVisitorGoesByEmail() throws Exception {
        openChat(OPERATOR_KEY);
        write("users/v1/online", false);
        // The status image hides once the visitor goes offline; from then on, sending asks for
        // confirmation.
        await(() -> chat.avatar.statusImage.getVisibility() == View.GONE);

        AlertDialog confirm = send("We will call you");
        assertEquals("We will call you", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> main.getString(R.string.email_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The e-mail names the chat by its apiId 42, not its key c1, and the chat still holds only
        // its two seeded messages, so nothing was written into it.
        assertEquals(json.readTree("{\"chat_id\":42,\"message\":\"We will call you\"}"), backend.emailsSent().get(0));
        assertEquals(2, ((Map<?, ?>) read("chat-messages/c1")).size());

        // A failed request puts the text back.
        backend.revokeToken(ServiceLocator.getAppComponent().userStorage().getToken());
        // Revoking the stored token makes the backend refuse this e-mail request.
        send("Second try").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> main.getString(R.string.failed_to_send_email).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Second try", chat.editChatLine.getText().toString());
    }

    @Test
    public void longPressCopiesTheMessage() throws Exception {
        openChat(OPERATOR_KEY);
        int hello = messages().indexOf("Hello");
        list.getLayoutManager().findViewByPosition(hello).findViewById(R.id.layout_message).performLongClick();
        // The long press opens a list dialog whose first item copies the text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void onlyVisibleTypesBecomeTheLastMessage() throws Exception {
        signIn();
        ServiceLocator.ensureChatComponent();
        FirebaseChatRepository repository = ServiceLocator.getChatComponent().firebaseChatRepository();
        for (MessageType type : MessageType.values()) {
            // Cleared before each send, so any text found afterwards can only come from this
            // type's message.
            write("chats/c1/lastMessage", null);
            repository.sendMessage("c1", new ChatMessageBuilder().type(type).sender(OPERATOR_KEY).text(type.name()).createChatMessage());
            // crm and system messages must leave lastMessage empty; every other type writes its
            // text there.
            boolean visible = type != MessageType.crm && type != MessageType.system;
            // The type's name is the assertion message, so a failure names the type.
            assertEquals(type.name(), visible ? type.name() : null, read("chats/c1/lastMessage/text"));
        }
    }
}
