/*
 * Fans out the WidgetView calls, all inherited through ChatScreen, to the views in c, while
 * passing a command object for each call to b. The methods cover download and upload progress,
 * load state, errors, chat messages, visit info, connection state, chat data, operators and the
 * unread chats count. Each one builds a command from its arguments, passes it to b.b, returns
 * early if c is null or empty, calls the same method on every view in c, and then passes the same
 * command to b.a. Each command class pairs a name string with a strategy class and replays its
 * stored arguments through a.
 */
package com.dravetra.chat.presenter;

import android.util.Pair;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dispatcher for WidgetView, built the same way as DialogsViewDispatcher: record in b.b, call every
 * view in c, then b.a only if c was not empty.
 */
public class WidgetViewDispatcher extends c.b.a.n.a<WidgetView> implements WidgetView {
    /**
     * Command holding the download progress map. It adds to the end singly, as the other progress,
     * connection-state and unread-count commands do.
     */
    public class SetDownloadProgressesCommand extends c.b.a.n.b_2<WidgetView> {
        /**
         * Map from String key to DownloadTask, stored as the caller's reference; a replays
         * setDownloadProgresses with this same map object.
         */
        public final Map<String, DownloadTask> downloadProgresses;


        SetDownloadProgressesCommand(Map<String, DownloadTask> downloadProgresses) {
            super("setDownloadProgresses", AddToEndSingleStrategy.class);
            this.downloadProgresses = downloadProgresses;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setDownloadProgresses(downloadProgresses);
        }
    }

    /**
     * @see WidgetView#setDownloadProgresses(Map)
     * @param downloadProgresses Downloading files progresses
     */
    @Override
    public void setDownloadProgresses(Map<String, DownloadTask> downloadProgresses) {
        // Example: with one view in c, setDownloadProgresses(map) gives b.b the command, calls
        // setDownloadProgresses(map) on that view, and then gives b.a the same command; with c
        // empty, only b.b ever sees it.
        SetDownloadProgressesCommand setDownloadProgressesCommand = new SetDownloadProgressesCommand(downloadProgresses);
        b.b(setDownloadProgressesCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setDownloadProgresses(downloadProgresses);
        }

        // Reached only after the last view in c returns normally.
        b.a(setDownloadProgressesCommand);
    }

    /**
     * Its name string is handleDownloadProgressEvent, while a calls handleDownloadProgress, so the
     * command name and the view method name differ here, as they do for the upload counterpart.
     */
    public class HandleDownloadProgressEventCommand extends c.b.a.n.b_2<WidgetView> {
        public final ChangeEvent<DownloadTask> downloadEvent;


        HandleDownloadProgressEventCommand(ChangeEvent<DownloadTask> downloadEvent) {
            super("handleDownloadProgressEvent", AddToEndSingleStrategy.class);
            this.downloadEvent = downloadEvent;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.handleDownloadProgress(downloadEvent);
        }
    }

    /**
     * @see WidgetView#handleDownloadProgress(ChangeEvent)
     * @param downloadEvent Download progress event
     */
    @Override
    public void handleDownloadProgress(ChangeEvent<DownloadTask> downloadEvent) {
        // The download event goes to b.b inside the command before any view is called, and to b.a
        // only after all views have handled it.
        HandleDownloadProgressEventCommand handleDownloadProgressEventCommand = new HandleDownloadProgressEventCommand(downloadEvent);
        b.b(handleDownloadProgressEventCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.handleDownloadProgress(downloadEvent);
        }

        b.a(handleDownloadProgressEventCommand);
    }

    /**
     * Typed to ChangeEvent of DownloadTask like the download event, so uploads and downloads share
     * one task type and are told apart only by the command class and the view method.
     */
    public class HandleUploadProgressEventCommand extends c.b.a.n.b_2<WidgetView> {
        public final ChangeEvent<DownloadTask> uploadEvent;


        HandleUploadProgressEventCommand(ChangeEvent<DownloadTask> uploadEvent) {
            super("handleUploadProgressEvent", AddToEndSingleStrategy.class);
            this.uploadEvent = uploadEvent;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.handleUploadProgress(uploadEvent);
        }
    }

    /**
     * @see WidgetView#handleUploadProgress(ChangeEvent)
     * @param uploadEvent Upload progress event
     */
    @Override
    public void handleUploadProgress(ChangeEvent<DownloadTask> uploadEvent) {
        // Same four steps as handleDownloadProgress, with the upload event and the upload view
        // method.
        HandleUploadProgressEventCommand handleUploadProgressEventCommand = new HandleUploadProgressEventCommand(uploadEvent);
        b.b(handleUploadProgressEventCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.handleUploadProgress(uploadEvent);
        }

        b.a(handleUploadProgressEventCommand);
    }

    /**
     * Whole-map counterpart of the upload event command, with the same AddToEndSingleStrategy and
     * the map stored by reference.
     */
    public class SetUploadProgressesCommand extends c.b.a.n.b_2<WidgetView> {
        public final Map<String, DownloadTask> uploadProgresses;


        SetUploadProgressesCommand(Map<String, DownloadTask> uploadProgresses) {
            super("setUploadProgresses", AddToEndSingleStrategy.class);
            this.uploadProgresses = uploadProgresses;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setUploadProgresses(uploadProgresses);
        }
    }

    /**
     * @see WidgetView#setUploadProgresses(Map)
     * @param uploadProgresses Uploading files progresses
     */
    @Override
    public void setUploadProgresses(Map<String, DownloadTask> uploadProgresses) {
        // Each view receives the identical map object passed in, not a per-view copy.
        SetUploadProgressesCommand setUploadProgressesCommand = new SetUploadProgressesCommand(uploadProgresses);
        b.b(setUploadProgressesCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setUploadProgresses(uploadProgresses);
        }

        b.a(setUploadProgressesCommand);
    }

    /**
     * Same name string loadStarted and AddToEndStrategy as the chat dispatcher's
     * LoadStartedCommand, but a separate class typed to WidgetView.
     */
    public class WidgetLoadStartedCommand extends c.b.a.n.b_2<WidgetView> {

        WidgetLoadStartedCommand() {
            super("loadStarted", AddToEndStrategy.class);
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.loadStarted();
        }
    }

    /**
     * @see WidgetView#loadStarted()
     */
    @Override
    public void loadStarted() {
        // No argument is involved, so the only values that differ between calls are the new
        // command instance and the current contents of c.
        WidgetLoadStartedCommand widgetLoadStartedCommand = new WidgetLoadStartedCommand();
        b.b(widgetLoadStartedCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.loadStarted();
        }

        b.a(widgetLoadStartedCommand);
    }

    /**
     * Command for WidgetView.loadFinished, added to the end like loadStarted.
     */
    public class WidgetLoadFinishedCommand extends c.b.a.n.b_2<WidgetView> {

        WidgetLoadFinishedCommand() {
            super("loadFinished", AddToEndStrategy.class);
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.loadFinished();
        }
    }

    /**
     * @see WidgetView#loadFinished()
     */
    @Override
    public void loadFinished() {
        // Nothing here checks that loadStarted came first; each finish is forwarded on its own.
        WidgetLoadFinishedCommand widgetLoadFinishedCommand = new WidgetLoadFinishedCommand();
        b.b(widgetLoadFinishedCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.loadFinished();
        }

        b.a(widgetLoadFinishedCommand);
    }

    /**
     * Command for WidgetView.firstLoad, run once as in the chat dispatcher.
     */
    public class WidgetFirstLoadCommand extends c.b.a.n.b_2<WidgetView> {

        WidgetFirstLoadCommand() {
            super("firstLoad", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.firstLoad();
        }
    }

    /**
     * @see WidgetView#firstLoad()
     */
    @Override
    public void firstLoad() {
        // As in the chat dispatcher, a new command is built and forwarded on each call; nothing
        // here stops repeated calls from reaching the views.
        WidgetFirstLoadCommand widgetFirstLoadCommand = new WidgetFirstLoadCommand();
        b.b(widgetFirstLoadCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.firstLoad();
        }

        b.a(widgetFirstLoadCommand);
    }

    /**
     * Name string setError with AddToEndStrategy; this is separate from ShowErrorCommand below,
     * which carries an int code and uses SkipStrategy.
     */
    public class WidgetSetErrorCommand extends c.b.a.n.b_2<WidgetView> {
        public final Throwable error;


        WidgetSetErrorCommand(Throwable error) {
            super("setError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setError(error);
        }
    }

    /**
     * @see WidgetView#setError(Throwable)
     * @param t Error
     */
    @Override
    public void setError(Throwable t) {
        // The Throwable may be null; it reaches each view and the command unchanged.
        WidgetSetErrorCommand widgetSetErrorCommand = new WidgetSetErrorCommand(t);
        b.b(widgetSetErrorCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setError(t);
        }

        b.a(widgetSetErrorCommand);
    }

    /**
     * Carries messages keyed by String, stored by reference; it uses SkipStrategy, like the other
     * data-setting commands in this class.
     */
    public class SetChatMessagesCommand extends c.b.a.n.b_2<WidgetView> {
        public final Map<String, ChatMessage> chatMessages;


        SetChatMessagesCommand(Map<String, ChatMessage> chatMessages) {
            super("setChatMessages", SkipStrategy.class);
            this.chatMessages = chatMessages;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setChatMessages(chatMessages);
        }
    }

    /**
     * @see WidgetView#setChatMessages(Map)
     * @param chatMessages Messages map
     */
    @Override
    public void setChatMessages(Map<String, ChatMessage> chatMessages) {
        // Same step order as every other method; the map passed in goes unchanged to b.b, to each
        // view and to b.a.
        SetChatMessagesCommand setChatMessagesCommand = new SetChatMessagesCommand(chatMessages);
        b.b(setChatMessagesCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setChatMessages(chatMessages);
        }

        b.a(setChatMessagesCommand);
    }

    /**
     * Bundles ChatInfo and VisitInfo into one command, so both reach a view together in a single
     * setVisitInfo call, whether live or replayed.
     */
    public class SetVisitInfoCommand extends c.b.a.n.b_2<WidgetView> {
        public final ChatInfo chatInfo;
        public final VisitInfo visitInfo;


        SetVisitInfoCommand(ChatInfo chatInfo, VisitInfo visitInfo) {
            super("setVisitInfo", SkipStrategy.class);
            this.chatInfo = chatInfo;
            this.visitInfo = visitInfo;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setVisitInfo(chatInfo, visitInfo);
        }
    }

    /**
     * @see WidgetView#setVisitInfo(ChatInfo, VisitInfo)
     */
    @Override
    public void setVisitInfo(ChatInfo chatInfo, VisitInfo visitInfo) {
        // Both arguments go unchecked; either may be null when forwarded.
        SetVisitInfoCommand setVisitInfoCommand = new SetVisitInfoCommand(chatInfo, visitInfo);
        b.b(setVisitInfoCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setVisitInfo(chatInfo, visitInfo);
        }

        b.a(setVisitInfoCommand);
    }

    /**
     * Holds a boxed Boolean, so null can be stored and forwarded as is; nothing in this class
     * unboxes it.
     */
    public class UpdateConnectedStateCommand extends c.b.a.n.b_2<WidgetView> {
        public final Boolean connected;


        UpdateConnectedStateCommand(Boolean connected) {
            super("updateConnectedState", AddToEndSingleStrategy.class);
            this.connected = connected;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.updateConnectedState(connected);
        }
    }

    /**
     * @see WidgetView#updateConnectedState(Boolean)
     * @param isConnected Is currently connected
     */
    @Override
    public void updateConnectedState(Boolean isConnected) {
        // The parameter isConnected becomes the command field connected; the same object goes to
        // each view.
        UpdateConnectedStateCommand updateConnectedStateCommand = new UpdateConnectedStateCommand(isConnected);
        b.b(updateConnectedStateCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.updateConnectedState(isConnected);
        }

        b.a(updateConnectedStateCommand);
    }

    /**
     * Unlike the chat dispatcher's SetDataCommand, it takes a single Conversation rather than a
     * map of them, yet it uses the same name string setData.
     */
    public class WidgetSetDataCommand extends c.b.a.n.b_2<WidgetView> {
        public final String chatId;
        public final Map<String, ChatUser> messages;
        public final Conversation state;


        WidgetSetDataCommand(String chatId, Map<String, ChatUser> messages, Conversation state) {
            super("setData", SkipStrategy.class);
            this.chatId = chatId;
            this.messages = messages;
            this.state = state;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setData(chatId, messages, state);
        }
    }

    /**
     * @see WidgetView#setData(String, Map, Conversation)
     * @param chatId Chat ID
     * @param messages Chat users map
     * @param state Conversation
     */
    @Override
    public void setData(String chatId, Map<String, ChatUser> messages, Conversation state) {
        // The chat id, user map and single conversation are forwarded together in one call to each
        // view.
        WidgetSetDataCommand widgetSetDataCommand = new WidgetSetDataCommand(chatId, messages, state);
        b.b(widgetSetDataCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setData(chatId, messages, state);
        }

        b.a(widgetSetDataCommand);
    }

    /**
     * A List of android.util.Pair entries of String and ChatUser, kept in the caller's order and
     * forwarded without change.
     */
    public class ShowWidgetOperatorsCommand extends c.b.a.n.b_2<WidgetView> {
        public final List<Pair<String, ChatUser>> widgetOperators;


        ShowWidgetOperatorsCommand(List<Pair<String, ChatUser>> widgetOperators) {
            super("showWidgetOperators", SkipStrategy.class);
            this.widgetOperators = widgetOperators;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.showWidgetOperators(widgetOperators);
        }
    }

    /**
     * @see WidgetView#showWidgetOperators(List)
     * @param widgetOperators Operators shown in widget
     */
    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> widgetOperators) {
        // Each view receives the same list object, so the order views see is the caller's order.
        ShowWidgetOperatorsCommand showWidgetOperatorsCommand = new ShowWidgetOperatorsCommand(widgetOperators);
        b.b(showWidgetOperatorsCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.showWidgetOperators(widgetOperators);
        }

        b.a(showWidgetOperatorsCommand);
    }

    /**
     * The int code is passed through unchanged; no range is checked here, so zero or negative
     * values reach the view as given.
     */
    public class ShowErrorCommand extends c.b.a.n.b_2<WidgetView> {
        public final int errorCode;


        ShowErrorCommand(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.showError(errorCode);
        }
    }

    /**
     * @see WidgetView#showError(int)
     */
    @Override
    public void showError(int errorCode) {
        // Separate from setError: this path carries only the int and uses its own command class.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorCode);
        b.b(showErrorCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.showError(errorCode);
        }

        b.a(showErrorCommand);
    }

    /**
     * The int count is stored as given, including zero; it uses AddToEndSingleStrategy like the
     * progress and connection commands.
     */
    public class SetUnreadChatsCountCommand extends c.b.a.n.b_2<WidgetView> {
        public final int unreadCount;


        SetUnreadChatsCountCommand(int unreadCount) {
            super("setUnreadChatsCount", AddToEndSingleStrategy.class);
            this.unreadCount = unreadCount;
        }

        @Override
        public void a(WidgetView mvpView) {
            mvpView.setUnreadChatsCount(unreadCount);
        }
    }

    /**
     * @see WidgetView#setUnreadChatsCount(int)
     * @param unreadCount Unread chats count
     */
    @Override
    public void setUnreadChatsCount(int unreadCount) {
        // Example: setUnreadChatsCount(3) with two views in c calls setUnreadChatsCount(3) on each
        // of them, between b.b and b.a receiving the one command.
        SetUnreadChatsCountCommand setUnreadChatsCountCommand = new SetUnreadChatsCountCommand(unreadCount);
        b.b(setUnreadChatsCountCommand);

        Set<WidgetView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (WidgetView view : c) {
            view.setUnreadChatsCount(unreadCount);
        }

        // Skipped when c is null or empty, or when a view throws during the loop.
        b.a(setUnreadChatsCountCommand);
    }

}
