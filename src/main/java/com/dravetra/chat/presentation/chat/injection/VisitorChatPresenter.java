/*
 * Keeps in-memory maps of all users and all chats from two database streams and derives from them
 * the chats of one tab. loadData stops the previous streams and subscribes again. The first
 * FullSnapshotEvent of each stream fills its map, and once both maps are filled showLoadedData
 * builds the tab's list, sends it to the view and starts the clock-skew and once-per-second timer
 * streams. Later change events update the maps, and after the list is shown onChatChanged turns
 * each chat change into an add, change or remove of the tab's list. belongsToTab decides
 * membership from the chat's status and operators, compared with the stored user id.
 */
package com.dravetra.chat.presentation.chat.injection;

import android.util.Pair;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.attachment.MapEvent;
import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presenter.ChatView;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.ServerTimeOffset;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One tab of the active dialogs. MY holds the chats in work that this operator is in or that no
 * operator has taken yet, OTHERS the chats in work taken by other operators only, MISSED the lost
 * chats. Database changes reach the view as changes of this tab's list.
 */
public class VisitorChatPresenter extends BasePresenter<ChatView> {
    private final UserStorage userStorage;
    private final ChatComponent chatComponent;
    /**
     * Users and chats keyed by their database key, holding every record, not just this tab's.
     */
    private final Map<String, ChatUser> users = new HashMap<>();
    private final Map<String, Conversation> chats = new HashMap<>();
    /**
     * This tab's chats. LinkedHashMap keeps the order in which they were added.
     */
    private final Map<String, Conversation> shown = new LinkedHashMap<>();
    /**
     * One group per loadData call, replaced on the next call.
     */
    private CompositeSubscription dataSubscriptions;
    private MessageSender tab;
    /**
     * Set by each stream's first snapshot; shownLoaded marks that the list was built for the
     * current loadData.
     */
    private boolean usersLoaded;
    private boolean chatsLoaded;
    private boolean shownLoaded;

    public VisitorChatPresenter() {
        userStorage = ServiceLocator.getAppComponent().userStorage();
        ServiceLocator.ensureChatComponent();
        chatComponent = ServiceLocator.getChatComponent();
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().firstLoad();
    }

    /**
     * Loads the tab's chats and users, then follows their changes and ticks the waiting timers.
     */
    public void loadData(MessageSender tab) {
        // Must be set before any event arrives, because belongsToTab switches on it.
        this.tab = tab;
        if (dataSubscriptions != null) {
            // Stops the previous tab's streams so their events don't reach the new list.
            dataSubscriptions.unsubscribe();
        }
        dataSubscriptions = new CompositeSubscription();
        addSubscription(dataSubscriptions);
        // Reset so the list is rebuilt only after both streams have delivered a fresh snapshot.
        usersLoaded = chatsLoaded = shownLoaded = false;
        getViewState().loadStarted();
        dataSubscriptions.add(chatComponent.usersRepository().observeUsers().subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                // A snapshot replaces the whole map rather than merging into it.
                users.clear();
                users.putAll(((FullSnapshotEvent<ChatUser>) event).getValue());
                usersLoaded = true;
                showLoadedData();
            } else {
                // Changes are applied to the map even before the list is shown, so it stays
                // current; the view hears of them only afterwards.
                DatabaseObservables.applyChange(event, users);
                if (shownLoaded) {
                    getViewState().handleUserEvent((ChangeEvent<ChatUser>) event);
                }
            }
        }, this::onError));
        dataSubscriptions.add(chatComponent.chatRoomRepository().observeChats().subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                chats.clear();
                chats.putAll(((FullSnapshotEvent<Conversation>) event).getValue());
                chatsLoaded = true;
                showLoadedData();
            } else {
                DatabaseObservables.applyChange(event, chats);
                if (shownLoaded) {
                    onChatChanged(event);
                }
            }
        }, this::onError));
    }

    /**
     * Once both users and chats have arrived, the tab's list is shown and followed.
     */
    private void showLoadedData() {
        // Runs once per loadData, on whichever of the two snapshots arrives second.
        if (!usersLoaded || !chatsLoaded || shownLoaded) {
            return;
        }
        shownLoaded = true;
        shown.clear();
        for (Map.Entry<String, Conversation> entry : chats.entrySet()) {
            if (belongsToTab(entry.getValue())) {
                shown.put(entry.getKey(), entry.getValue());
            }
        }
        // A copy, so that later edits to shown don't change the map the view holds.
        getViewState().setData(userStorage.getUserId(), users, new LinkedHashMap<>(shown));
        getViewState().loadFinished();
        // A null offset is treated as zero skew.
        dataSubscriptions.add(ServerTimeOffset.observe().subscribe(offset -> getViewState().setClockSkew(offset == null ? 0 : offset),
                Throwable::printStackTrace));
        // Ticks every second on the main thread so the view can redraw waiting times; it starts
        // only once there is a list.
        dataSubscriptions.add(Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> getViewState().updateTimers()));
    }

    /**
     * A chat that starts or stops belonging to this tab is added to or removed from its list.
     */
    private void onChatChanged(MapEvent<Conversation> marker) {
        // Only non-snapshot events reach here, so the cast holds.
        ChangeEvent<Conversation> event = (ChangeEvent<Conversation>) marker;
        // A removed chat never belongs; for any other event the membership is taken from the new
        // value.
        boolean belongs = event.getType() != ChangeType.REMOVED && belongsToTab(event.getValue());
        boolean wasShown = shown.containsKey(event.getKey());
        ChangeType type;
        // In the list and still belonging gives CHANGED, new to the list gives ADDED, leaving the
        // list gives REMOVED. In MY, a chat whose operators become [another operator] is removed.
        if (belongs) {
            shown.put(event.getKey(), event.getValue());
            type = wasShown ? ChangeType.CHANGED : ChangeType.ADDED;
        } else if (wasShown) {
            shown.remove(event.getKey());
            type = ChangeType.REMOVED;
        } else {
            // A chat that neither belongs nor was shown changes nothing the view holds.
            return;
        }
        getViewState().handleChatEvent(new ChangeEvent<>(type, event.getKey(), event.getValue()));
    }

    private boolean belongsToTab(Conversation chat) {
        List<String> operators = chat.getOperators();
        // A chat with no operators counts as mine, so unassigned chats appear in MY. Operators [a,
        // b] count as mine for user b.
        boolean mine = operators == null || operators.isEmpty() || operators.contains(userStorage.getUserId());
        switch (tab) {
            case MY:
                return chat.getStatus() == ConversationStatus.work && mine;
            case OTHERS:
                return chat.getStatus() == ConversationStatus.work && !mine;
            // Covers MISSED: lost chats, whoever their operators are.
            default:
                return chat.getStatus() == ConversationStatus.lost;
        }
    }

    private void onError(Throwable error) {
        error.printStackTrace();
        getViewState().setError(error);
    }

    public void openChat(Pair<String, Conversation> chat) {
        // The visitor's user comes from the users map, so it is null if that user isn't loaded.
        getViewState().openChat(chat.first, users.get(chat.second.getVisitor()));
    }

    /**
     * Swipe "finish".
     */
    public void endChat(String chatId) {
        chatComponent.chatRoomRepository().setStatus(chatId, ConversationStatus.ended);
    }

    /**
     * Swipe "no answer required".
     */
    public void setNoAnswerRequired(String chatId) {
        chatComponent.chatRoomRepository().setNoAnswerRequired(chatId);
    }

    /**
     * Swipe "leave": the chat keeps its other operators.
     */
    public void leaveChat(String chatId, Conversation chat) {
        // The list is copied so the conversation's own list is left unchanged; null operators give
        // an empty list, and [me, x] becomes [x].
        List<String> operators = new ArrayList<>();
        if (chat.getOperators() != null) {
            operators.addAll(chat.getOperators());
        }
        operators.remove(userStorage.getUserId());
        chatComponent.chatRoomRepository().setOperators(chatId, operators);
    }
}
