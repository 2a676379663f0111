package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.attachment.AttachmentType;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.ChatMessageBuilder;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.conversation.MessageStatus;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.presenter.ChatEventView;
import com.dravetra.chat.util.ChatFileRegistry;
import com.dravetra.chat.util.ConnectionObserver;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.FileUploadRequest;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.newchat.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A live chat: its messages, the visitor, typing and drafts, sending text and files, joining, and
 * e-mailing an offline visitor.
 */
public class ChatPresenter extends ChatEventPresenter<ChatEventView> {
    private final FirebaseChatRepository chatRepository;
    private final ChatFileRegistry fileRegistry;
    private final Map<String, ChatUser> users = new HashMap<>();
    private final Map<String, Conversation> otherChats = new HashMap<>();
    private String chatId;
    private Conversation chat;
    private boolean usersLoaded;
    private boolean dataShown;

    public ChatPresenter() {
        chatRepository = chatComponent.firebaseChatRepository();
        fileRegistry = ServiceLocator.getAppComponent().chatFileRegistry();
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().firstLoad();
    }

    /**
     * A view made again (back from the visitor info, or after a rotation) gets the chat as it is
     * now: it is not replayed, and the view's panels start hidden. The chat comes first, as the
     * view is then given the messages again (the live map, with those that came meanwhile), which
     * its list reads users from.
     */
    @Override
    public void attachView(ChatEventView view) {
        // Before the first showData the view gets its data from showData itself, so only a view
        // attached afterwards is primed here.
        if (dataShown) {
            view.setData(myKey(), users, chat);
        }
        super.attachView(view);
    }

    private String myKey() {
        return userStorage.getUserId();
    }

    public void loadChat(String chatId) {
        this.chatId = chatId;
        getViewState().loadStarted();
        showDownloads();
        // A full users snapshot marks users loaded and tries showData. Single changes are always
        // stored, but they reach the view only once data is shown.
        addSubscription(chatComponent.usersRepository().observeUsers().subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                users.putAll(((FullSnapshotEvent<ChatUser>) event).getValue());
                usersLoaded = true;
                showData();
            } else {
                DatabaseObservables.applyChange(event, users);
                if (dataShown) {
                    getViewState().handleUserEvent((ChangeEvent<ChatUser>) event);
                }
            }
        }, this::onError));
        // Null values are skipped. The first real chat tries showData, which still waits for the
        // users. After that, every update sends setData again.
        addSubscription(chatComponent.chatRoomRepository().observeChat(chatId).subscribe(value -> {
            if (value == null) {
                return;
            }
            Conversation previous = chat;
            chat = value;
            if (!dataShown) {
                showData();
                return;
            }
            // setData marks the open chat read, as when it was shown.
            getViewState().setData(myKey(), users, value);
            // A chat that leaves work while open closes its screen.
            if (previous.getStatus() == ConversationStatus.work && value.getStatus() != ConversationStatus.work) {
                getViewState().setChatClosed();
            }
        }, this::onError));
        addSubscription(ConnectionObserver.observe().subscribe(getViewState()::updateConnectedState, Throwable::printStackTrace));
        addSubscription(chatComponent.chatRoomRepository().observeChats().subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                otherChats.putAll(((FullSnapshotEvent<Conversation>) event).getValue());
            } else {
                DatabaseObservables.applyChange(event, otherChats);
            }
            // Only chats other than this one count. With this chat, B and C, where this chat and B
            // are unread, the count is 1. It is recounted on every event.
            int unread = 0;
            for (Map.Entry<String, Conversation> entry : otherChats.entrySet()) {
                if (!entry.getKey().equals(chatId) && entry.getValue().hasUnread()) {
                    unread++;
                }
            }
            getViewState().setUnreadChatsCount(unread);
        }, Throwable::printStackTrace));
    }

    /**
     * Once the users and the chat have arrived: the chat, its draft, uploads, then the messages
     * and what the others are typing.
     */
    private void showData() {
        // Both the users stream and the chat stream call this. Whichever completes the pair second
        // does the work, and only once.
        if (!usersLoaded || chat == null || dataShown) {
            return;
        }
        dataShown = true;
        getViewState().setData(myKey(), users, chat);
        getViewState().loadFinished();
        // A draft is shown only if this user has one saved in the chat.
        Map<String, String> drafts = chat.getUserText();
        if (drafts != null && drafts.get(myKey()) != null) {
            getViewState().showDraft(drafts.get(myKey()));
        }
        getViewState().setUploadProgresses(fileRegistry.getFilesByChat(chat.getApiId()));
        // Messages are subscribed only after setData, because the list reads users from it. A full
        // snapshot replaces the list, and changes arrive one at a time.
        addSubscription(chatRepository.observeMessages(chatId).subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                getViewState().setChatMessages(((FullSnapshotEvent<ChatMessage>) event).getValue());
            } else {
                getViewState().handleChatMessage((ChangeEvent<ChatMessage>) event);
            }
        }, this::onError));
        // This operator's own typing and draft are filtered out, so they are not echoed back.
        addSubscription(chatComponent.chatRoomRepository().observeUserActivity(chatId)
                .filter(event -> !event.getKey().equals(myKey()))
                .subscribe(getViewState()::handleUserActivity, Throwable::printStackTrace));
        addSubscription(chatComponent.chatRoomRepository().observeUserText(chatId)
                .filter(event -> !event.getKey().equals(myKey()))
                .subscribe(getViewState()::handleUserText, Throwable::printStackTrace));
    }

    private void onError(Throwable error) {
        error.printStackTrace();
        getViewState().setError(error);
    }

    public boolean isVisitorOffline() {
        // This is false while the chat or the visitor's user is unknown, so text is then sent to
        // the chat.
        ChatUser visitor = chat == null ? null : users.get(chat.getVisitor());
        return visitor != null && !visitor.isOnline();
    }

    public boolean isOperatorInChat() {
        List<String> operators = chat == null ? null : chat.getOperators();
        return operators != null && operators.contains(myKey());
    }

    /**
     * What this operator is doing in the chat: typing (text), sending a file, or nothing (null).
     */
    public void setUserActivity(MessageType activity) {
        // Before loadChat, chatId is null and the call is dropped.
        if (chatId != null) {
            chatRepository.setUserActivity(chatId, myKey(), activity);
        }
    }

    /**
     * The draft the visitor sees being typed.
     */
    public void updateTypingText(String text) {
        if (chatId != null) {
            chatRepository.setUserText(chatId, myKey(), text);
        }
    }

    /**
     * Sends the text to the chat, or asks to e-mail it when the visitor has left.
     */
    public void sendLocalText(String text) {
        // To an offline visitor nothing goes into the chat. The view asks to e-mail the text
        // instead.
        if (isVisitorOffline()) {
            getViewState().confirmSendEmail(text);
            return;
        }
        chatRepository.sendMessage(chatId, message(MessageType.text).text(text).createChatMessage());
    }

    /**
     * E-mails the text to the visitor.
     */
    public void sendEmail(String text) {
        addSubscription(chatRepository.sendMessageByEmail(chat.getApiId(), text)
                .subscribe(v -> getViewState().showEmailSentMessage(), error -> {
                    error.printStackTrace();
                    getViewState().showEmailError(text);
                }));
    }

    public void joinChat() {
        // The operator is added and the joined message is sent without waiting on either.
        chatRepository.addOperator(chatId, chat, myKey());
        chatRepository.sendMessage(chatId, message(MessageType.joined).createChatMessage());
    }

    public void markRead() {
        chatRepository.markChatRead(chatId);
    }

    /**
     * Marks a shown message read.
     */
    public void markMessageRead(String messageKey) {
        chatRepository.markMessageRead(chatId, messageKey);
    }

    /**
     * Cancels the upload of the file at this path.
     */
    public void cancelUpload(String path) {
        // The chat must have arrived, since its api id keys the upload.
        long apiId = chat.getApiId();
        FileUploadRequest upload = fileRegistry.getUpload(apiId, path);
        if (upload != null) {
            // The info is taken before stop, so the REMOVED event can still carry it.
            DownloadTask task = upload.getInfo();
            fileRegistry.stop(apiId, path);
            getViewState().handleUploadProgress(new ChangeEvent<>(ChangeType.REMOVED, path, task));
        }
    }

    /**
     * Uploads the file, showing its progress, then sends it as an image or file message.
     */
    public void uploadAttachment(String path, AttachmentType type) {
        long apiId = chat.getApiId();
        // upload must run first, so that getUpload returns the request it registered.
        rx.Observable<com.dravetra.chat.upload.UploadResult> upload = fileRegistry.upload(apiId, path, type);
        FileUploadRequest loader = fileRegistry.getUpload(apiId, path);
        DownloadTask task = loader.getInfo();
        getViewState().handleUploadProgress(new ChangeEvent<>(ChangeType.ADDED, path, task));
        // The ticker ends with its upload: cancelled, or replaced by a new one for the same path.
        Subscription progress = rx.Observable.interval(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .takeWhile(tick -> fileRegistry.getUpload(apiId, path) == loader)
                .subscribe(tick -> getViewState().handleUploadProgress(new ChangeEvent<>(ChangeType.CHANGED, path, task)));
        // Both are registered, so ending the presenter stops the ticker and the upload.
        addSubscription(progress);
        addSubscription(upload.subscribe(result -> {
            // The ticker is stopped before REMOVED, so no CHANGED follows it. AttachmentType.IMAGE
            // becomes an image message, and any other type becomes a file message.
            progress.unsubscribe();
            fileRegistry.stop(apiId, path);
            getViewState().handleUploadProgress(new ChangeEvent<>(ChangeType.REMOVED, path, task));
            chatRepository.sendMessage(chatId, message(type == AttachmentType.IMAGE ? MessageType.image : MessageType.file)
                    .url(result.getUrl())
                    .preview(result.getPreview())
                    .filename(result.getOriginalFileName())
                    .size(result.getFileSize())
                    .createChatMessage());
        }, error -> {
            // A failed upload gets the same cleanup, sends no message and shows an error.
            error.printStackTrace();
            progress.unsubscribe();
            fileRegistry.stop(apiId, path);
            getViewState().handleUploadProgress(new ChangeEvent<>(ChangeType.REMOVED, path, task));
            getViewState().showError(R.string.error);
        }));
    }

    /**
     * Every message this operator sends has myKey as sender and status sent.
     */
    private ChatMessageBuilder message(MessageType type) {
        return new ChatMessageBuilder().type(type).sender(myKey()).status(MessageStatus.sent);
    }
}
