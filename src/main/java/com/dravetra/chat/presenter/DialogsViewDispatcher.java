/*
 * Fans out each ChatView call to the views held in the inherited field c, while handing a command
 * object for that call to b. Each method runs the same steps in the same order: build a command
 * from its arguments, pass it to b.b, return early if c is null or empty, call the same method
 * directly on each view in c, and then pass that same command to b.a. Each inner command class
 * keeps its call's arguments in final fields. Its a method replays the call on a given view, and
 * its constructor tags it with a name string and a strategy class from the viewstate library.
 */
package com.dravetra.chat.presenter;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

import java.util.Map;
import java.util.Set;

/**
 * Both extends the generic c.b.a.n.a over ChatView and implements ChatView itself, so every
 * ChatView method is overridden here with the same body shape; the field c is assignable to
 * Set<ChatView>, as the local assignments show.
 */
public class DialogsViewDispatcher extends c.b.a.n.a<ChatView> implements ChatView {
    /**
     * Carries one long value; its a method calls setClockSkew with that value, so replaying it
     * hands a view the same number the live call delivered.
     */
    public class SetClockSkewCommand extends c.b.a.n.b_2<ChatView> {
        public final long clockSkew;


        SetClockSkewCommand(long clockSkew) {
            // The name string and strategy class passed here are the only differences between
            // commands; changing the class changes the command's strategy.
            super("setClockSkew", SkipStrategy.class);
            this.clockSkew = clockSkew;
        }

        /**
         * Every command's a method does only this: it forwards the stored arguments to the
         * matching method of the view it is given, with no checks or conversion.
         */
        @Override
        public void a(ChatView mvpView) {
            mvpView.setClockSkew(clockSkew);
        }
    }

    /**
     * @see ChatView#setClockSkew(long)
     * @param clockSkew Clock skew
     */
    @Override
    public void setClockSkew(long clockSkew) {
        // Example: setClockSkew(250) builds a command holding 250, hands it to b.b, calls
        // setClockSkew(250) on each view in c, and then hands that same command object to b.a.
        SetClockSkewCommand setClockSkewCommand = new SetClockSkewCommand(clockSkew);
        // b.b gets the command before the emptiness check, so it is reached even when no view is
        // present; if c is null or empty, the method ends right after this call and b.a never sees
        // the command.
        b.b(setClockSkewCommand);

        // c is copied to a local only for the null and empty test; the loop below reads the field
        // c again rather than the local.
        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        // Views are called in the set's iteration order; if one throws, the views after it are not
        // called and b.a is not reached.
        for (ChatView view : c) {
            view.setClockSkew(clockSkew);
        }

        // Reached only when c held at least one view and the loop finished without an exception.
        b.a(setClockSkewCommand);
    }

    /**
     * Holds the chat id and ChatUser exactly as passed; neither the constructor nor a checks them
     * for null.
     */
    public class OpenChatCommand extends c.b.a.n.b_2<ChatView> {
        public final String chatId;
        public final ChatUser chatInfo;


        OpenChatCommand(String chatId, ChatUser chatInfo) {
            super("openChat", SkipStrategy.class);
            this.chatId = chatId;
            this.chatInfo = chatInfo;
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.openChat(chatId, chatInfo);
        }
    }

    /**
     * @see ChatView#openChat(String, ChatUser)
     * @param chatId Chat ID
     * @param chatInfo Chat user info
     */
    @Override
    public void openChat(String chatId, ChatUser chatInfo) {
        // Same step order as setClockSkew; only the command type and the two forwarded arguments
        // differ.
        OpenChatCommand openChatCommand = new OpenChatCommand(chatId, chatInfo);
        b.b(openChatCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.openChat(chatId, chatInfo);
        }

        b.a(openChatCommand);
    }

    /**
     * Stores both map references as given, with no copy made here, so changes the caller makes to
     * those maps later are what a replay through a delivers.
     */
    public class SetDataCommand extends c.b.a.n.b_2<ChatView> {
        public final String chatId;
        public final Map<String, ChatUser> messages;
        public final Map<String, Conversation> chatStates;


        SetDataCommand(String chatId, Map<String, ChatUser> messages, Map<String, Conversation> chatStates) {
            // The field names follow the interface parameters: messages holds ChatUser values and
            // chatStates holds Conversation values.
            super("setData", SkipStrategy.class);
            this.chatId = chatId;
            this.messages = messages;
            this.chatStates = chatStates;
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.setData(chatId, messages, chatStates);
        }
    }

    /**
     * @see ChatView#setData(String, Map, Map)
     * @param chatId Chat ID
     * @param messages Chat users map
     * @param chatStates Conversations map
     */
    @Override
    public void setData(String chatId, Map<String, ChatUser> messages, Map<String, Conversation> chatStates) {
        // The same three values go into the command and into each direct view call, so live and
        // replayed calls see identical arguments.
        SetDataCommand setDataCommand = new SetDataCommand(chatId, messages, chatStates);
        b.b(setDataCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.setData(chatId, messages, chatStates);
        }

        b.a(setDataCommand);
    }

    /**
     * Carries no arguments, so two instances differ only by identity; a just calls updateTimers.
     */
    public class UpdateTimersCommand extends c.b.a.n.b_2<ChatView> {

        UpdateTimersCommand() {
            super("updateTimers", SkipStrategy.class);
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.updateTimers();
        }
    }

    /**
     * @see ChatView#updateTimers()
     */
    @Override
    public void updateTimers() {
        // A new command object is built on every call even though it holds no data, and that one
        // instance is what both b.b and b.a receive.
        UpdateTimersCommand updateTimersCommand = new UpdateTimersCommand();
        b.b(updateTimersCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.updateTimers();
        }

        b.a(updateTimersCommand);
    }

    /**
     * Command for ChatView.loadStarted. It adds to the end, unlike the data commands, which skip.
     */
    public class LoadStartedCommand extends c.b.a.n.b_2<ChatView> {

        LoadStartedCommand() {
            super("loadStarted", AddToEndStrategy.class);
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.loadStarted();
        }
    }

    /**
     * @see ChatView#loadStarted()
     */
    @Override
    public void loadStarted() {
        // loadStarted and loadFinished are separate calls with no pairing enforced here; each
        // builds and forwards its own command whatever the other has done.
        LoadStartedCommand loadStartedCommand = new LoadStartedCommand();
        b.b(loadStartedCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.loadStarted();
        }

        b.a(loadStartedCommand);
    }

    /**
     * Mirrors LoadStartedCommand with the same AddToEndStrategy; the two differ only in name
     * string and the view method they forward to.
     */
    public class LoadFinishedCommand extends c.b.a.n.b_2<ChatView> {

        LoadFinishedCommand() {
            super("loadFinished", AddToEndStrategy.class);
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.loadFinished();
        }
    }

    /**
     * @see ChatView#loadFinished()
     */
    @Override
    public void loadFinished() {
        // Same four steps as loadStarted; a finish with no earlier start is forwarded the same
        // way.
        LoadFinishedCommand loadFinishedCommand = new LoadFinishedCommand();
        b.b(loadFinishedCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.loadFinished();
        }

        b.a(loadFinishedCommand);
    }

    /**
     * Command for ChatView.firstLoad, the only one here that runs once.
     */
    public class FirstLoadCommand extends c.b.a.n.b_2<ChatView> {

        FirstLoadCommand() {
            super("firstLoad", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.firstLoad();
        }
    }

    /**
     * @see ChatView#firstLoad()
     */
    @Override
    public void firstLoad() {
        // Built and forwarded on every call to firstLoad; nothing in this method stops a second
        // call from reaching the views directly.
        FirstLoadCommand firstLoadCommand = new FirstLoadCommand();
        b.b(firstLoadCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.firstLoad();
        }

        b.a(firstLoadCommand);
    }

    /**
     * Command holding the Throwable for ChatView.setError, added to the end like the load commands.
     */
    public class SetErrorCommand extends c.b.a.n.b_2<ChatView> {
        /**
         * Stored by reference and may be null; a passes it to setError unchanged.
         */
        public final Throwable error;


        SetErrorCommand(Throwable error) {
            super("setError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.setError(error);
        }
    }

    /**
     * @see ChatView#setError(Throwable)
     * @param t Error
     */
    @Override
    public void setError(Throwable t) {
        // The parameter is t while the command field is error; both refer to the same Throwable.
        SetErrorCommand setErrorCommand = new SetErrorCommand(t);
        b.b(setErrorCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.setError(t);
        }

        b.a(setErrorCommand);
    }

    /**
     * Wraps one ChangeEvent of ChatUser; its name string matches the view method handleUserEvent.
     */
    public class HandleUserEventCommand extends c.b.a.n.b_2<ChatView> {
        public final ChangeEvent<ChatUser> userEvent;


        HandleUserEventCommand(ChangeEvent<ChatUser> userEvent) {
            super("handleUserEvent", SkipStrategy.class);
            this.userEvent = userEvent;
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.handleUserEvent(userEvent);
        }
    }

    /**
     * @see ChatView#handleUserEvent(ChangeEvent)
     * @param userEvent User event
     */
    @Override
    public void handleUserEvent(ChangeEvent<ChatUser> userEvent) {
        // Each view receives the same event object, so a view that changes it affects what later
        // views in the loop see.
        HandleUserEventCommand handleUserEventCommand = new HandleUserEventCommand(userEvent);
        b.b(handleUserEventCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.handleUserEvent(userEvent);
        }

        b.a(handleUserEventCommand);
    }

    /**
     * Same shape as HandleUserEventCommand, but typed to ChangeEvent of Conversation and
     * forwarding to handleChatEvent.
     */
    public class HandleChatEventCommand extends c.b.a.n.b_2<ChatView> {
        public final ChangeEvent<Conversation> chatEvent;


        HandleChatEventCommand(ChangeEvent<Conversation> chatEvent) {
            super("handleChatEvent", SkipStrategy.class);
            this.chatEvent = chatEvent;
        }

        @Override
        public void a(ChatView mvpView) {
            mvpView.handleChatEvent(chatEvent);
        }
    }

    /**
     * @see ChatView#handleChatEvent(ChangeEvent)
     * @param chatEvent Chat event
     */
    @Override
    public void handleChatEvent(ChangeEvent<Conversation> chatEvent) {
        // Same four steps as handleUserEvent; the event goes to b.b first, then to each view, then
        // the command goes to b.a.
        HandleChatEventCommand handleChatEventCommand = new HandleChatEventCommand(chatEvent);
        b.b(handleChatEventCommand);

        Set<ChatView> currentViews = c;
        if (currentViews == null || currentViews.isEmpty()) {
            return;
        }

        for (ChatView view : c) {
            view.handleChatEvent(chatEvent);
        }

        // As in every method here, this line is skipped when c is null or empty.
        b.a(handleChatEventCommand);
    }

}
