/*
 * Live chat screen on top of BaseChatFragment. It reuses the base binding and adapter, wires the
 * input controls, and sends user actions (send, attach, join, menu, copy, email) to ChatPresenter.
 * Presenter callbacks update the connected and blocked panels, the visitor header and the message
 * list. Typing is reported through a TextWatcher and two Runnables on one Handler: the first
 * change reports activity, typingTask sends the text after 2 s, and stopTypingTask clears activity
 * 5 s after that. Emoji panel visibility is a flag saved across recreation and switched against
 * the soft keyboard. A ChatMenuController built in onCreate handles the menu, invite and unblock
 * actions.
 */
package com.dravetra.chat.conversation2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import android.support.v4.app.FragmentTransaction;

import com.dravetra.chat.databinding.ChatBinding;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.attachment.AttachmentType;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageStatus;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.chat.injection.ChatEventPresenter;
import com.dravetra.chat.presentation.chat.injection.ChatPresenter;
import com.dravetra.chat.presenter.ChatEventView;
import com.dravetra.chat.fragments.adapters.ChatAdapter;
import com.dravetra.chat.fragments.adapters.StringResDropdownAdapter;
import com.dravetra.chat.presenter.callback.AttachmentRequestListener;
import com.dravetra.chat.ui.chatmenu.ChatMenuController;
import com.dravetra.chat.util.Callback;
import com.dravetra.chat.util.Clipboard;
import com.dravetra.chat.util.KeyboardUtils;
import com.dravetra.chat.util.SimpleTextWatcher;
import com.dravetra.newchat.R;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chat screen with typing indicator, emoji keyboard and attachments. The presenter is injected
 * through ChatPresenterFactory, and chatId and visitorInfo are injected by LiveChatFragmentBuilder.
 */
public class LiveChatFragment extends BaseChatFragment implements ChatEventView, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * Set by ChatPresenterFactory.bind, which is why it is package-private.
     */
    ChatPresenter presenter;
    /**
     * Copied from the fragment arguments by LiveChatFragmentBuilder.inject.
     */
    String chatId;
    /**
     * Comes from the arguments at first. setData and visitor-change events replace it later.
     */
    ChatUser visitorInfo;
    // clears the typing state some time after the last text change
    private Runnable stopTypingTask = () -> {
        // Clearing typing lets the next keystroke report activity again.
        presenter.setUserActivity(null);
        typing = false;
    };
    /**
     * The same binding as the base class, cached in onCreateView.
     */
    private ChatBinding binding2;
    private ChatMenuController chatMenu;
    private ChatAdapter messagesAdapter;
    /**
     * Saved in onSaveInstanceState and read back in onCreate.
     */
    private boolean emojiKeyboardVisible;
    private AttachmentRequestListener listener;
    /**
     * Decides whether the send button sends text or opens the attach dialog.
     */
    private boolean hasText;
    private boolean typing;
    /**
     * Set once the user has typed. After that, showDraft no longer overwrites the input, and
     * onDetach flushes the final text.
     */
    private boolean edited;
    /**
     * Keeps at most one typingTask pending.
     */
    private boolean typingScheduled;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Trace for typing "h" into an empty field. hasText turns true and the buttons switch.
            // typing is false, so activity is reported and edited is set. typingTask is scheduled
            // for 2 s, and typing becomes true. Later keystrokes within those 2 s only refresh
            // typing. Clearing the field sets typing to false, so the next keystroke reports
            // activity again.
            boolean hasText = s.length() > 0;
            if (LiveChatFragment.this.hasText != hasText) {
                LiveChatFragment.this.hasText = hasText;
                updateInputButtons();
            }
            if (!typing) {
                presenter.setUserActivity(MessageType.text);
                edited = true;
            }
            if (!typingScheduled) {
                typingScheduled = true;
                // The pending copy is removed before posting, so only one can run.
                handler.removeCallbacks(typingTask);
                handler.postDelayed(typingTask, 2000);
            }
            typing = hasText;
        }
    };
    /**
     * The last text sent by updateTypingText, used to skip sending unchanged text.
     */
    private String lastText;
    /**
     * The operator key given to setData. It is used to look up visitorName and to spot changes to
     * that user in handleUserEvent.
     */
    private String chatKey;
    private Map<String, ChatUser> visitors;
    /**
     * Name of the user keyed by chatKey in visitors.
     */
    private String visitorName;
    /**
     * null means unknown, so the next setConnected always applies its UI.
     */
    private Boolean connected;
    private Conversation currentChat;
    // pushes the current text if it changed, then schedules the typing reset
    private Runnable typingTask = () -> {
        // Cleared first so the next text change can schedule a new run.
        typingScheduled = false;
        String text = binding2.editChatLine.getText().toString();
        if (!text.equals(lastText)) {
            lastText = text;
            presenter.updateTypingText(text);
        }
        // Each run restarts the 5 s reset. Typing that continues keeps pushing it back, because
        // typingTask runs again every 2 s of edits.
        handler.removeCallbacks(stopTypingTask);
        handler.postDelayed(stopTypingTask, 5000);
    };

    private void showAttachDialog() {
        int[] ids = new int[]{
                R.string.document,
                R.string.image,
        };
        // The dialog's which index maps back through ids to the attachment type. listener is the
        // host context captured in onAttach.
        StringResDropdownAdapter adapter = new StringResDropdownAdapter(this, ids);
        new AlertDialog.Builder(getContext())
                .setAdapter(adapter, (dialog, which) -> {
                    switch (ids[which]) {
                        case R.string.document:
                            listener.requestAttachment(AttachmentType.DOCUMENT);
                            break;
                        case R.string.image:
                            listener.requestAttachment(AttachmentType.IMAGE);
                            break;
                    }
                })
                .show();
    }

    private void onJoinClicked() {
        presenter.joinChat();
    }

    private void onMenuClicked() {
        // Disabled so repeat taps are ignored while visitor info loads.
        binding2.buttonMenu.setEnabled(false);
        chatMenu.loadVisitorInfo(currentChat);
    }

    private void sendMessage() {
        String text = binding2.editChatLine.getText().toString().trim();
        // Input that is empty after trimming sends nothing, for example "   ".
        if (text.isEmpty()) return;

        presenter.setUserActivity(null);
        binding2.editChatLine.setText(null);
        presenter.sendLocalText(text);
        // Reset here as well as by the watcher, because the watcher is attached only between
        // onResume and onPause.
        hasText = false;
        updateInputButtons();
    }

    private void toggleEmojiKeyboard() {
        emojiKeyboardVisible = !emojiKeyboardVisible;
        // The button shows the keyboard icon while the emoji panel is up, for switching back.
        int selected = emojiKeyboardVisible ? R.drawable.ic_keyboard : R.drawable.ic_emoji;
        binding2.buttonEmoji.setImageResource(selected);
        showEmojiKeyboard();
    }

    private void showEmojiKeyboard() {
        if (emojiKeyboardVisible) {
            KeyboardUtils.hideKeyboard(getActivity());
            // The panel shows or hides 100 ms after the soft keyboard is asked to hide or show.
            binding2.getRoot().postDelayed(() -> binding2.emojicons.setVisibility(View.VISIBLE), 100);
        } else {
            KeyboardUtils.showKeyboard(getActivity(), binding2.editChatLine);
            binding2.getRoot().postDelayed(() -> binding2.emojicons.setVisibility(View.GONE), 100);
        }

    }

    private void updateInputButtons() {
        // With text, the menu button is hidden and updateSendButton picks the send icon. Without
        // text, the same button becomes a half-transparent attach button.
        if (hasText) {
            binding2.buttonMenu.setVisibility(View.GONE);
            binding2.buttonSend.setAlpha(1f);
            updateSendButton();
        } else {
            binding2.buttonMenu.setVisibility(View.VISIBLE);
            binding2.buttonSend.setImageResource(R.drawable.ic_attach);
            binding2.buttonSend.setAlpha(0.5f);
        }
    }

    private void setConnected(boolean online) {
        // Runs only on the first call or on a real change. Offline swaps the input line for the
        // Join panel and turns off inviting in the chat menu.
        if (connected == null || connected != online) {
            connected = online;
            chatMenu.setCanInvite(online);

            binding2.layoutJoinChat.setVisibility(online ? View.GONE : View.VISIBLE);
            binding2.layoutChatLine.setVisibility(online ? View.VISIBLE : View.GONE);
            if (online) binding2.editChatLine.requestFocus();
        }
    }

    private void hideEmojiKeyboard() {
        // The panel is hidden at once with no delay and its icon is restored. Only when the panel
        // is already closed is the soft keyboard hidden instead.
        if (emojiKeyboardVisible) {
            emojiKeyboardVisible = false;
            binding2.emojicons.setVisibility(View.GONE);
            binding2.buttonEmoji.setImageResource(R.drawable.ic_emoji);
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Keeps the soft keyboard from covering the input while the emoji panel is meant to show.
     */
    private void hideKeyboardIfEmoji() {
        if (emojiKeyboardVisible) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }


    @Override
    public void handleChatMessage(ChangeEvent<ChatMessage> event) {
        messagesAdapter.onMessageChanged(event);
        // Unlike the activity and text handlers, every added message scrolls to the top whatever
        // the current position.
        if (event.getType() == ChangeType.ADDED) {
            binding2.recyclerChat.scrollToPosition(0);
        }
    }

    @Override
    public void handleUserActivity(ChangeEvent<MessageType> event) {
        // The top position is checked before the adapter changes, as in handleUploadProgress.
        boolean scroll = ((LinearLayoutManager) binding2.recyclerChat.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        messagesAdapter.onActionChanged(event);
        if (scroll && event.getType() == ChangeType.ADDED) {
            binding2.recyclerChat.scrollToPosition(0);
        }
    }

    @Override
    public void showEmailSentMessage() {
        Toast.makeText(getContext(), R.string.email_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(binding2.editChatLine);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must also implement AttachmentRequestListener or this cast throws.
        this.listener = (AttachmentRequestListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter must already be bound here. The Callback cast assumes the same host as the
        // base onAttach.
        chatMenu = new ChatMenuController(getContext(), presenter, (Callback) getContext());

        chatMenu.setCanManage(true);
        // The emoji fragment is added only on first creation. After recreation, only the saved
        // panel flag is read back.
        if (savedInstanceState == null) {

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.emojicons, EmojiconsFragment.newInstance(false));
            transaction.commit();
        } else {
            emojiKeyboardVisible = savedInstanceState.getBoolean("emojiKeyboardVisible", false);
        }
    }

    @Override
    public void updateSendButton() {
        // With no text, the attach icon set by updateInputButtons is left alone. With text, an
        // offline visitor gets the email icon.
        if (hasText) {
            binding2.buttonSend.setImageResource(presenter.isVisitorOffline() ? R.drawable.ic_email_blue : R.drawable.ic_send);
        }
    }

    @Override
    public void cancelUpload(String path) {
        presenter.cancelUpload(path);
    }

    /**
     * Entry point for the host once it has a file path for the chosen attachment type.
     */
    public void sendFile(String path, AttachmentType type) {
        presenter.uploadAttachment(path, type);
    }

    @Override
    public void onMessageLongClicked(ChatMessage chatMessage) {
        showMessageMenu(chatMessage);
    }

    @Override
    public void handleUserText(ChangeEvent<String> event) {
        // Scrolls only when the list was already at the top and the event is an addition.
        boolean scroll = ((LinearLayoutManager) binding2.recyclerChat.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        messagesAdapter.onActionTextChanged(event);
        if (scroll && event.getType() == ChangeType.ADDED) {
            binding2.recyclerChat.scrollToPosition(0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because getBinding and getAdapter return what the base just built.
        super.onCreateView(inflater, container, savedInstanceState);
        binding2 = getBinding();
        messagesAdapter = getAdapter();
        // Closes the emoji panel or keyboard, then opens the visitor's info with no operators map.
        binding2.avatar.getRoot().setOnClickListener(v -> {
            hideEmojiKeyboard();
            openVisitorInfo(chatId, null);
        });

        // Uses currentChat and visitorName from setData, so they are null if tapped before it.
        binding2.buttonUnblock.setOnClickListener(v -> chatMenu.unblockVisitor(chatId, currentChat, visitorName));

        binding2.buttonSend.setOnClickListener(v -> {
            if (hasText) {
                sendMessage();
            } else {
                showAttachDialog();
            }
        });
        binding2.buttonEmoji.setOnClickListener(v -> toggleEmojiKeyboard());
        binding2.buttonMenu.setOnClickListener(v -> onMenuClicked());
        binding2.buttonJoinChat.setOnClickListener(v -> onJoinClicked());

        binding2.editChatLine.setOnClickListener(v -> hideKeyboardIfEmoji());
        binding2.editChatLine.setOnLongClickListener(v -> {
            hideKeyboardIfEmoji();
            return emojiKeyboardVisible;
        });
        // Returning true while the emoji panel is open consumes every touch on the input, so taps
        // neither place the cursor nor raise the soft keyboard.
        binding2.editChatLine.setOnTouchListener((v, event) -> emojiKeyboardVisible);
        binding2.editChatLine.setOnKeyListener((v, keyCode, event) -> {
            // Back-key release with the panel open closes the panel and consumes the key. Every
            // other key gets default handling.
            if (emojiKeyboardVisible &&
                    event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_BACK) {
                hideEmojiKeyboard();
                return true;
            }

            return false;
        });

        // Comes from the builder arguments or an earlier setData.
        if (visitorInfo != null) {
            showVisitor(visitorInfo);
        }
        // A panel left open (before a rotation, say) shows again.
        binding2.emojicons.setVisibility(emojiKeyboardVisible ? View.VISIBLE : View.GONE);
        binding2.buttonEmoji.setImageResource(emojiKeyboardVisible ? R.drawable.ic_keyboard : R.drawable.ic_emoji);

        setUnreadChatsCount(0);
        // Sets the send button and menu to match the restored text.
        updateInputButtons();
        return binding2.getRoot();
    }

    @Override
    public void handleChatEvent(Conversation chat) {
        this.currentChat = chat;
        // Being in the chat counts as connected. Leaving the chat or having a blocked visitor also
        // closes the emoji panel or keyboard.
        boolean inChat = presenter.isOperatorInChat();
        setConnected(inChat);
        // The unblock bar shows only while the visitor is blocked.
        binding2.layoutUnblock.setVisibility(chat.isVisitorBlocked() ? View.VISIBLE : View.GONE);

        if (!inChat || chat.isVisitorBlocked()) {
            hideEmojiKeyboard();
        }
    }

    public void showMessageMenu(ChatMessage chatMessage) {
        int[] ids = new int[]{
                R.string.copy,
        };
        Resources res = getResources();
        List<String> strings = new ArrayList<>();

        for (int id : ids) {
            strings.add(res.getString(id));
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, strings);
        new AlertDialog.Builder(getContext())
                .setAdapter(adapter, (d, which) -> {
                    if (ids[which] == R.string.copy) {
                        // Attachment messages with no text copy their URL instead.
                        String value = chatMessage.getText() != null ? chatMessage.getText() : chatMessage.getUrl();
                        Clipboard.copy(getContext(), "text", value);
                    }
                })
                .show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Pending timers are removed before the flush so they cannot fire later.
        handler.removeCallbacks(typingTask);
        handler.removeCallbacks(stopTypingTask);
        // Only if the user typed: a final text different from lastText is sent, and activity is
        // cleared.
        if (edited) {
            String text = binding2.editChatLine.getText().toString();
            if (!text.equals(lastText)) {
                presenter.updateTypingText(text);
            }
            presenter.setUserActivity(null);
        }
    }

    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> onlineOperators) {
        // currentChat is null until setData or handleChatEvent has run.
        chatMenu.showInviteDialog(onlineOperators, chatId, currentChat);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(binding2.editChatLine, emojicon);
    }

    @Override
    public void firstLoad() {
        // Loads the chat given by the chatId argument.
        presenter.loadChat(chatId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is attached in onResume and removed here, so background text changes are not
        // reported.
        binding2.editChatLine.removeTextChangedListener(textWatcher);
    }

    @Override
    public void showEmailError(String text) {
        // The unsent text goes back into the input with the cursor at the end.
        binding2.editChatLine.setText(text);
        binding2.editChatLine.setSelection(text.length());
        Toast.makeText(getContext(), R.string.failed_to_send_email, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVisitInfo(ChatInfo chatInfo, VisitInfo visitInfo) {
        // Opens the chat menu with the chat state kept by setData and handleUserEvent.
        chatMenu.showChatMenu(
                chatId,
                currentChat,
                chatKey,
                visitorName,
                visitInfo,
                chatInfo,
                false);
    }

    @Override
    protected ChatEventPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding2.editChatLine.addTextChangedListener(textWatcher);
    }

    @Override
    public void markMessageRead(String messageKey) {
        presenter.markMessageRead(messageKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads.
        outState.putBoolean("emojiKeyboardVisible", emojiKeyboardVisible);
    }

    @Override
    public void confirmSendEmail(String text) {
        // Confirm sends the email. Cancel puts the text back into the input with the cursor at the
        // end.
        new AlertDialog.Builder(getContext())
                .setMessage(text)
                .setTitle(R.string.send_email)
                .setPositiveButton(R.string.send, (dialog, which) -> presenter.sendEmail(text))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    binding2.editChatLine.setText(text);
                    binding2.editChatLine.setSelection(text.length());
                })
                .show();
    }

    @Override
    public void setChatClosed() {
        // The toast uses visitorInfo's name, then the screen closes through the host's goBack.
        Toast.makeText(getContext(), getString(R.string.dialog_with_x_ended, visitorInfo.getName()), Toast.LENGTH_LONG).show();
        onCloseClicked();
    }

    @Override
    public void handleUserEvent(ChangeEvent<ChatUser> event) {
        // Only CHANGED events update the header or connection state, but every event reaches the
        // adapter. A visitor change also refreshes the send icon, since the offline state may have
        // changed.
        if (event.getType() == ChangeType.CHANGED) {
            if (event.getKey().equals(currentChat.getVisitor())) {
                visitorInfo = event.getValue();
                showVisitor(visitorInfo);
                updateSendButton();
            }
            // A change to the user keyed by chatKey re-checks whether the operator is in the chat
            // and refreshes visitorName.
            if (event.getKey().equals(chatKey)) {
                boolean connected = presenter.isOperatorInChat();
                setConnected(connected);
                visitorName = visitors.get(chatKey).getName();
            }
        }
        messagesAdapter.onVisitorChanged(event);
    }

    @Override
    public void showDraft(String draft) {
        // Once the user has typed, drafts are ignored. The watcher is removed around setText, so
        // loading a draft is not reported as typing and does not set edited.
        if (!edited) {
            binding2.editChatLine.removeTextChangedListener(textWatcher);
            binding2.editChatLine.setText(draft);
            binding2.editChatLine.setSelection(draft.length());
            binding2.editChatLine.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onItemClicked() {
        hideEmojiKeyboard();
    }

    @Override
    public void setData(String operator, Map<String, ChatUser> users, Conversation chat) {
        super.setData(operator, users, chat);
        // A chat opened without its visitor (from a push, say) learns it here.
        visitorInfo = users.get(chat.getVisitor());
        // visitors and chatKey are stored before visitorName is read from them.
        this.visitors = users;
        this.chatKey = operator;
        visitorName = visitors.get(chatKey).getName();
        this.currentChat = chat;
        // Resetting to null makes the setConnected inside handleChatEvent always apply the panels.
        connected = null;
        // This local boolean hides the field of the same name.
        boolean connected = presenter.isOperatorInChat();
        handleChatEvent(chat);
        if (connected) {
            // Read is marked only while the operator is in the chat. Example: a last message with
            // status other than read, either sent by the visitor or in a chat with unread count 2,
            // triggers markRead. A read last message does not.
            if (chat.getLastMessage() != null &&
                    chat.getLastMessage().getStatus() != MessageStatus.read &&
                    (chat.getLastMessage().getSender().equals(chat.getVisitor()) || chat.getUnreadCount() > 0)) {
                presenter.markRead();
            }
        }
    }
}
