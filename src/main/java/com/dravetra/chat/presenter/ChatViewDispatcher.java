/*
 * Implements each of the 26 ChatEventView methods alike: wrap the arguments in a command, hand it
 * to this.b.b, call the same method on every view in this.c, then hand the command to this.b.a.
 * The last two steps run only when this.c is non-null and non-empty. Every command class stores
 * its arguments in final fields and passes a fixed tag and a Moxy strategy to its super
 * constructor. Its a(view) re-invokes the view method with those fields. Twelve commands use
 * AddToEndSingleStrategy, nine SkipStrategy, three AddToEndStrategy and two
 * OneExecutionStateStrategy, the strategy deciding what Moxy keeps for views that attach later.
 */
package com.dravetra.chat.presenter;

import android.util.Pair;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.user.ChatUser;

import java.util.List;
import java.util.Map;

// Records every view call as a command and forwards it to the attached views.
public class ChatViewDispatcher extends c.b.a.n.a<ChatEventView> implements ChatEventView {
    /**
     * SkipStrategy means Moxy keeps no copy of this command, so a message event sent while this.c
     * is null or empty reaches no view, now or later.
     */
    public class HandleChatMessageEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<ChatMessage> chatMessage;

        HandleChatMessageEvent(ChangeEvent<ChatMessage> chatMessage) {
            // The first super argument is the tag for this command and the second its strategy.
            super("handleChatMessageEvent", SkipStrategy.class);
            this.chatMessage = chatMessage;
        }

        /**
         * Replays the call on the one view passed in, using the event captured at construction
         * rather than this.c.
         */
        @Override
        public void a(ChatEventView view) {
            view.handleChatMessage(this.chatMessage);
        }
    }

    @Override
    public void handleChatMessage(ChangeEvent<ChatMessage> chatMessage) {
        c.b.a.n.b_2<ChatEventView> command = new HandleChatMessageEvent(chatMessage);
        // Runs before the null and empty check, so this.b.b sees the command even when no view is
        // attached.
        this.b.b(command);
        // A null this.c is handled like an empty one: both skip the loop and this.b.a.
        if(this.c != null && !this.c.isEmpty()) {
            // Views are called in this.c's iteration order; an exception from one stops the loop,
            // and this.b.a is then not reached.
            for(ChatEventView view: this.c) {
                view.handleChatMessage(chatMessage);
            }
            // Reached only after every view in this.c has handled the message, and only when at
            // least one view existed.
            this.b.a(command);
        }
    }

    /**
     * AddToEndSingleStrategy: Moxy drops any earlier command with the tag
     * handleDownloadProgressEvent before appending this one, so progress for task A then task B
     * leaves only B's event for replay.
     */
    public class HandleDownloadProgressEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<DownloadTask> progressEvent;

        HandleDownloadProgressEvent(ChangeEvent<DownloadTask> progressEvent) {
            super("handleDownloadProgressEvent", AddToEndSingleStrategy.class);
            this.progressEvent = progressEvent;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleDownloadProgress(this.progressEvent);
        }
    }

    /**
     * Same steps and order as handleChatMessage; attached views still get every event, and the
     * strategy only limits what is kept.
     */
    @Override
    public void handleDownloadProgress(ChangeEvent<DownloadTask> progressEvent) {
        c.b.a.n.b_2<ChatEventView> command = new HandleDownloadProgressEvent(progressEvent);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleDownloadProgress(progressEvent);
            }
            this.b.a(command);
        }
    }

    /**
     * Only the newest user activity change stays for replay under this tag: calls with events X
     * then Y leave just Y.
     */
    public class HandleUserActivityEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<MessageType> userActivity;

        HandleUserActivityEvent(ChangeEvent<MessageType> userActivity) {
            super("handleUserActivityEvent", AddToEndSingleStrategy.class);
            this.userActivity = userActivity;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleUserActivity(this.userActivity);
        }
    }

    @Override
    public void handleUserActivity(ChangeEvent<MessageType> userActivity) {
        c.b.a.n.b_2<ChatEventView> command = new HandleUserActivityEvent(userActivity);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleUserActivity(userActivity);
            }
            this.b.a(command);
        }
    }

    /**
     * No arguments and SkipStrategy, so this notice, if issued with no attached view, is dropped
     * rather than shown when a view attaches.
     */
    public class ShowEmailSentMessageEvent extends c.b.a.n.b_2<ChatEventView> {
        ShowEmailSentMessageEvent() {
            super("showEmailSentMessage", SkipStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.showEmailSentMessage();
        }
    }

    @Override
    public void showEmailSentMessage() {
        // Even with SkipStrategy, this.b.b is still called first; only when views exist does the
        // loop run and this.b.a follow.
        c.b.a.n.b_2<ChatEventView> command = new ShowEmailSentMessageEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.showEmailSentMessage();
            }
            this.b.a(command);
        }
    }

    /**
     * Its tag differs from handleDownloadProgressEvent, so although both carry
     * ChangeEvent<DownloadTask>, upload and download events never displace each other in Moxy's
     * queue.
     */
    public class HandleUploadProgressEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<DownloadTask> progressEvent;

        HandleUploadProgressEvent(ChangeEvent<DownloadTask> progressEvent) {
            super("handleUploadProgressEvent", AddToEndSingleStrategy.class);
            this.progressEvent = progressEvent;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleUploadProgress(this.progressEvent);
        }
    }

    @Override
    public void handleUploadProgress(ChangeEvent<DownloadTask> progressEvent) {
        c.b.a.n.b_2<ChatEventView> command = new HandleUploadProgressEvent(progressEvent);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleUploadProgress(progressEvent);
            }
            this.b.a(command);
        }
    }

    /**
     * AddToEndSingleStrategy keyed on setChatMessages: each call replaces the previous whole-map
     * command, so the newest map is the one replayed.
     */
    public class SetChatMessagesEvent extends c.b.a.n.b_2<ChatEventView> {
        /**
         * Held by the same reference the caller passed; changes made to the map after the call are
         * what a(view) will see.
         */
        public final Map<String, ChatMessage> chatMessages;

        SetChatMessagesEvent(Map<String, ChatMessage> chatMessages) {
            super("setChatMessages", AddToEndSingleStrategy.class);
            this.chatMessages = chatMessages;
        }

        @Override
        public void a(ChatEventView view) {
            view.setChatMessages(this.chatMessages);
        }
    }

    @Override
    public void setChatMessages(Map<String, ChatMessage> chatMessages) {
        c.b.a.n.b_2<ChatEventView> command = new SetChatMessagesEvent(chatMessages);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setChatMessages(chatMessages);
            }
            this.b.a(command);
        }
    }

    /**
     * Its tag differs from handleUploadProgressEvent, so whole maps and single events coexist:
     * calls setUploadProgresses, handleUploadProgress, setUploadProgresses leave the event first
     * and the newest map after it.
     */
    public class SetUploadProgressesEvent extends c.b.a.n.b_2<ChatEventView> {
        public final Map<String, DownloadTask> uploadProgresses;

        SetUploadProgressesEvent(Map<String, DownloadTask> uploadProgresses) {
            super("setUploadProgresses", AddToEndSingleStrategy.class);
            this.uploadProgresses = uploadProgresses;
        }

        @Override
        public void a(ChatEventView view) {
            view.setUploadProgresses(this.uploadProgresses);
        }
    }

    @Override
    public void setUploadProgresses(Map<String, DownloadTask> uploadProgresses) {
        c.b.a.n.b_2<ChatEventView> command = new SetUploadProgressesEvent(uploadProgresses);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setUploadProgresses(uploadProgresses);
            }
            this.b.a(command);
        }
    }

    /**
     * SkipStrategy: a refresh requested while this.c is null or empty is not repeated when a view
     * later attaches.
     */
    public class UpdateSendButtonEvent extends c.b.a.n.b_2<ChatEventView> {
        UpdateSendButtonEvent() {
            super("updateSendButton", SkipStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.updateSendButton();
        }
    }

    @Override
    public void updateSendButton() {
        c.b.a.n.b_2<ChatEventView> command = new UpdateSendButtonEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.updateSendButton();
            }
            this.b.a(command);
        }
    }

    /**
     * Two successive text events under this tag leave only the second for replay; views attached
     * at call time still see both.
     */
    public class HandleUserTextEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<String> userText;

        HandleUserTextEvent(ChangeEvent<String> userText) {
            super("handleUserTextEvent", AddToEndSingleStrategy.class);
            this.userText = userText;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleUserText(this.userText);
        }
    }

    @Override
    public void handleUserText(ChangeEvent<String> userText) {
        c.b.a.n.b_2<ChatEventView> command = new HandleUserTextEvent(userText);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleUserText(userText);
            }
            this.b.a(command);
        }
    }

    /**
     * The Conversation is stored in a field named chatEvent; setData also carries a Conversation
     * but under another tag and SkipStrategy, so the two never replace each other.
     */
    public class HandleChatEventEvent extends c.b.a.n.b_2<ChatEventView> {
        public final Conversation chatEvent;

        HandleChatEventEvent(Conversation chatEvent) {
            super("handleChatEvent", AddToEndSingleStrategy.class);
            this.chatEvent = chatEvent;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleChatEvent(this.chatEvent);
        }
    }

    @Override
    public void handleChatEvent(Conversation chatEvent) {
        c.b.a.n.b_2<ChatEventView> command = new HandleChatEventEvent(chatEvent);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleChatEvent(chatEvent);
            }
            this.b.a(command);
        }
    }

    /**
     * loadStarted and loadFinished both add to the end.
     */
    public class LoadStartedEvent extends c.b.a.n.b_2<ChatEventView> {
        LoadStartedEvent() {
            // With AddToEndStrategy nothing is removed: three loadStarted and two loadFinished
            // calls give five commands, kept in call order for replay.
            super("loadStarted", AddToEndStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.loadStarted();
        }
    }

    @Override
    public void loadStarted() {
        c.b.a.n.b_2<ChatEventView> command = new LoadStartedEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.loadStarted();
            }
            this.b.a(command);
        }
    }

    /**
     * SkipStrategy, so unlike the progress maps, an operator list sent with no attached view is
     * not kept; the list itself is held by reference.
     */
    public class ShowWidgetOperatorsEvent extends c.b.a.n.b_2<ChatEventView> {
        public final List<Pair<String, ChatUser>> widgetOperators;

        ShowWidgetOperatorsEvent(List<Pair<String, ChatUser>> widgetOperators) {
            super("showWidgetOperators", SkipStrategy.class);
            this.widgetOperators = widgetOperators;
        }

        @Override
        public void a(ChatEventView view) {
            view.showWidgetOperators(this.widgetOperators);
        }
    }

    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> widgetOperators) {
        // An empty list is still wrapped and delivered; only a null or empty this.c stops the
        // loop.
        c.b.a.n.b_2<ChatEventView> command = new ShowWidgetOperatorsEvent(widgetOperators);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.showWidgetOperators(widgetOperators);
            }
            this.b.a(command);
        }
    }

    public class LoadFinishedEvent extends c.b.a.n.b_2<ChatEventView> {
        LoadFinishedEvent() {
            super("loadFinished", AddToEndStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.loadFinished();
        }
    }

    @Override
    public void loadFinished() {
        c.b.a.n.b_2<ChatEventView> command = new LoadFinishedEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.loadFinished();
            }
            this.b.a(command);
        }
    }

    /**
     * errorCode is the int that ChatBaseView names errorResource; it is passed on unchecked, so
     * any value, zero included, reaches the views as given.
     */
    public class ShowErrorEvent extends c.b.a.n.b_2<ChatEventView> {
        public final int errorCode;

        ShowErrorEvent(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void a(ChatEventView view) {
            view.showError(this.errorCode);
        }
    }

    @Override
    public void showError(int errorCode) {
        c.b.a.n.b_2<ChatEventView> command = new ShowErrorEvent(errorCode);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.showError(errorCode);
            }
            this.b.a(command);
        }
    }

    /**
     * firstLoad and setChatClosed are the only commands here that run once.
     */
    public class FirstLoadEvent extends c.b.a.n.b_2<ChatEventView> {
        /**
         * Moxy's OneExecutionStateStrategy keeps the command until its first delivery and then
         * drops it, so a firstLoad issued before any view attaches still reaches the first view
         * that does.
         */
        FirstLoadEvent() {
            super("firstLoad", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.firstLoad();
        }
    }

    @Override
    public void firstLoad() {
        c.b.a.n.b_2<ChatEventView> command = new FirstLoadEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.firstLoad();
            }
            this.b.a(command);
        }
    }

    /**
     * AddToEndStrategy keeps every Throwable: two failures replay as two setError calls in order,
     * while showError keeps none.
     */
    public class SetErrorEvent extends c.b.a.n.b_2<ChatEventView> {
        public final Throwable error;

        SetErrorEvent(Throwable error) {
            super("setError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void a(ChatEventView view) {
            view.setError(this.error);
        }
    }

    @Override
    public void setError(Throwable error) {
        c.b.a.n.b_2<ChatEventView> command = new SetErrorEvent(error);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setError(error);
            }
            this.b.a(command);
        }
    }

    /**
     * The email string is stored as given, without validation, and SkipStrategy drops it when no
     * view is attached.
     */
    public class ShowEmailErrorEvent extends c.b.a.n.b_2<ChatEventView> {
        public final String email;

        ShowEmailErrorEvent(String email) {
            super("showEmailError", SkipStrategy.class);
            this.email = email;
        }

        @Override
        public void a(ChatEventView view) {
            view.showEmailError(this.email);
        }
    }

    @Override
    public void showEmailError(String email) {
        c.b.a.n.b_2<ChatEventView> command = new ShowEmailErrorEvent(email);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.showEmailError(email);
            }
            this.b.a(command);
        }
    }

    /**
     * visitInfo holds the ChatInfo and visitDetails the VisitInfo; a(view) passes them in
     * setVisitInfo's parameter order, and SkipStrategy keeps neither for later views.
     */
    public class SetVisitInfoEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChatInfo visitInfo;
        public final VisitInfo visitDetails;

        SetVisitInfoEvent(ChatInfo visitInfo, VisitInfo visitDetails) {
            super("setVisitInfo", SkipStrategy.class);
            this.visitInfo = visitInfo;
            this.visitDetails = visitDetails;
        }

        @Override
        public void a(ChatEventView view) {
            view.setVisitInfo(this.visitInfo, this.visitDetails);
        }
    }

    @Override
    public void setVisitInfo(ChatInfo visitInfo, VisitInfo visitDetails) {
        c.b.a.n.b_2<ChatEventView> command = new SetVisitInfoEvent(visitInfo, visitDetails);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setVisitInfo(visitInfo, visitDetails);
            }
            this.b.a(command);
        }
    }

    /**
     * connected is a boxed Boolean, so null passes through unchanged; only the latest value stays
     * for replay, e.g. false then true leaves true.
     */
    public class UpdateConnectedStateEvent extends c.b.a.n.b_2<ChatEventView> {
        public final Boolean connected;

        UpdateConnectedStateEvent(Boolean connected) {
            super("updateConnectedState", AddToEndSingleStrategy.class);
            this.connected = connected;
        }

        @Override
        public void a(ChatEventView view) {
            view.updateConnectedState(this.connected);
        }
    }

    @Override
    public void updateConnectedState(Boolean connected) {
        c.b.a.n.b_2<ChatEventView> command = new UpdateConnectedStateEvent(connected);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.updateConnectedState(connected);
            }
            this.b.a(command);
        }
    }

    /**
     * The download counterpart of setUploadProgresses: a whole map under its own tag, separate
     * from handleDownloadProgressEvent, so a newer map replaces only an older map.
     */
    public class SetDownloadProgressesEvent extends c.b.a.n.b_2<ChatEventView> {
        public final Map<String, DownloadTask> downloadProgresses;

        SetDownloadProgressesEvent(Map<String, DownloadTask> downloadProgresses) {
            super("setDownloadProgresses", AddToEndSingleStrategy.class);
            this.downloadProgresses = downloadProgresses;
        }

        @Override
        public void a(ChatEventView view) {
            view.setDownloadProgresses(this.downloadProgresses);
        }
    }

    @Override
    public void setDownloadProgresses(Map<String, DownloadTask> downloadProgresses) {
        c.b.a.n.b_2<ChatEventView> command = new SetDownloadProgressesEvent(downloadProgresses);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setDownloadProgresses(downloadProgresses);
            }
            this.b.a(command);
        }
    }

    /**
     * Calls with 3 then 5 leave only the command with 5, so a view attaching afterwards is set to
     * 5, not 3 then 5.
     */
    public class SetUnreadChatsCountEvent extends c.b.a.n.b_2<ChatEventView> {
        public final int unreadCount;

        SetUnreadChatsCountEvent(int unreadCount) {
            super("setUnreadChatsCount", AddToEndSingleStrategy.class);
            this.unreadCount = unreadCount;
        }

        @Override
        public void a(ChatEventView view) {
            view.setUnreadChatsCount(this.unreadCount);
        }
    }

    @Override
    public void setUnreadChatsCount(int unreadCount) {
        c.b.a.n.b_2<ChatEventView> command = new SetUnreadChatsCountEvent(unreadCount);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setUnreadChatsCount(unreadCount);
            }
            this.b.a(command);
        }
    }

    /**
     * SkipStrategy: the confirmation reaches only views attached at call time and is never kept
     * for later ones.
     */
    public class ConfirmSendEmailEvent extends c.b.a.n.b_2<ChatEventView> {
        public final String email;

        ConfirmSendEmailEvent(String email) {
            super("confirmSendEmail", SkipStrategy.class);
            this.email = email;
        }

        @Override
        public void a(ChatEventView view) {
            view.confirmSendEmail(this.email);
        }
    }

    @Override
    public void confirmSendEmail(String email) {
        c.b.a.n.b_2<ChatEventView> command = new ConfirmSendEmailEvent(email);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.confirmSendEmail(email);
            }
            this.b.a(command);
        }
    }

    public class SetChatClosedEvent extends c.b.a.n.b_2<ChatEventView> {
        SetChatClosedEvent() {
            // OneExecutionStateStrategy: if no view is attached, the command waits for one, and
            // after its first delivery it leaves the queue, so a view recreated later does not get
            // setChatClosed again.
            super("setChatClosed", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatEventView view) {
            view.setChatClosed();
        }
    }

    @Override
    public void setChatClosed() {
        c.b.a.n.b_2<ChatEventView> command = new SetChatClosedEvent();
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setChatClosed();
            }
            this.b.a(command);
        }
    }

    /**
     * Only the newest user change is kept under this tag, whichever user it concerns, so an update
     * about one user can replace one about another.
     */
    public class HandleUserEvent extends c.b.a.n.b_2<ChatEventView> {
        public final ChangeEvent<ChatUser> userEvent;

        HandleUserEvent(ChangeEvent<ChatUser> userEvent) {
            super("handleUserEvent", AddToEndSingleStrategy.class);
            this.userEvent = userEvent;
        }

        @Override
        public void a(ChatEventView view) {
            view.handleUserEvent(this.userEvent);
        }
    }

    @Override
    public void handleUserEvent(ChangeEvent<ChatUser> userChangeEvent) {
        c.b.a.n.b_2<ChatEventView> command = new HandleUserEvent(userChangeEvent);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.handleUserEvent(userChangeEvent);
            }
            this.b.a(command);
        }
    }

    /**
     * Only the latest draft stays for replay: showDraft("hi") then showDraft("hello") leaves
     * "hello" for a view attaching afterwards.
     */
    public class ShowDraftEvent extends c.b.a.n.b_2<ChatEventView> {
        public final String draft;

        ShowDraftEvent(String draft) {
            super("showDraft", AddToEndSingleStrategy.class);
            this.draft = draft;
        }

        @Override
        public void a(ChatEventView view) {
            view.showDraft(this.draft);
        }
    }

    @Override
    public void showDraft(String draft) {
        c.b.a.n.b_2<ChatEventView> command = new ShowDraftEvent(draft);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.showDraft(draft);
            }
            this.b.a(command);
        }
    }

    /**
     * data holds the map passed as screens; with SkipStrategy, the key, map and Conversation are
     * not kept for views attaching later.
     */
    public class SetDataEvent extends c.b.a.n.b_2<ChatEventView> {
        public final String key;
        public final Map<String, ChatUser> data;
        public final Conversation chatEvent;

        SetDataEvent(String key, Map<String, ChatUser> screens, Conversation chatEvent) {
            super("setData", SkipStrategy.class);
            this.key = key;
            this.data = screens;
            this.chatEvent = chatEvent;
        }

        @Override
        public void a(ChatEventView view) {
            view.setData(this.key, this.data, this.chatEvent);
        }
    }

    /**
     * Same steps as handleChatMessage: with this.c null or empty, the command reaches this.b.b and
     * goes no further.
     */
    @Override
    public void setData(String key, Map<String, ChatUser> screens, Conversation chatEvent) {
        c.b.a.n.b_2<ChatEventView> command = new SetDataEvent(key, screens, chatEvent);
        this.b.b(command);
        if(this.c != null && !this.c.isEmpty()) {
            for(ChatEventView view: this.c) {
                view.setData(key, screens, chatEvent);
            }
            this.b.a(command);
        }
    }
}
