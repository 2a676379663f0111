/*
 * Turns each of the thirteen ChatListView calls into a command object and also relays the call
 * itself. Every override keeps one order: build the command from its arguments, pass it to b.b,
 * stop if c is null or empty, call the same method with the same arguments on each view in c, then
 * pass that same command object to b.a. Each command extends b_2<ChatListView>, hands its super
 * constructor a label and a strategy class, keeps its arguments in public final fields, and its
 * a(ChatListView) repeats the original call on whichever view it receives. The overrides read no
 * fields but b and c, and the commands read only their own fields.
 */
package com.dravetra.chat.presenter;

import c.b.a.n.b_2;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.sync.ChatStat;
import com.dravetra.chat.util.PagedCache;

import java.util.Date;
import java.util.Map;

/**
 * The for-each loops declare their element as ChatListView, so c is iterated as ChatListView
 * views, matching the type argument given to c.b.a.n.a.
 */
public class ChatListViewDispatcher extends c.b.a.n.a<ChatListView> implements ChatListView {
    @Override
    public void setChatsInRange(PagedCache<Conversation> chats, int start, int end) {
        SetChatsInRange command = new SetChatsInRange(chats, start, end);
        // b.b is reached before c is checked, so it happens on every call even with no views. For
        // example, setChatsInRange(chats, 0, 20) with c empty builds the command, passes it to b.b
        // and returns, with no view call and no b.a.
        b.b(command);
        // A null c and an empty c end the call the same way; only a non-empty c leads to the view
        // calls and b.a.
        if (c == null || c.isEmpty()) {
            return;
        }
        // Views are called in c's iteration order. Nothing catches exceptions here, so if one view
        // throws, the views after it and b.a are skipped.
        for (ChatListView view : c) {
            view.setChatsInRange(chats, start, end);
        }
        // b.a receives the very object given to b.b, once per call and only after every view in c
        // has returned.
        b.a(command);
    }

    @Override
    public void showChatRemoved() {
        ShowChatRemoved command = new ShowChatRemoved();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.showChatRemoved();
        }
        b.a(command);
    }

    @Override
    public void loadStarted() {
        LoadStarted command = new LoadStarted();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.loadStarted();
        }
        b.a(command);
    }

    @Override
    public void loadFinished() {
        LoadFinished command = new LoadFinished();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.loadFinished();
        }
        b.a(command);
    }

    @Override
    public void setData(PagedCache<Conversation> chats, Map<String, ChatUser> profiles, ChatStat filter) {
        // The map and the PagedCache are stored in the command by reference, so the command sees
        // later changes made to those same objects.
        SetData command = new SetData(chats, profiles, filter);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.setData(chats, profiles,filter);
        }
        b.a(command);
    }

    @Override
    public void showError(int resid) {
        ShowError command = new ShowError(resid);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.showError(resid);
        }
        b.a(command);
    }

    @Override
    public void firstLoad() {
        FirstLoad command = new FirstLoad();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.firstLoad();
        }
        b.a(command);
    }

    @Override
    public void setError(Throwable e) {
        // The Throwable travels unchanged to each view and into SetError.e, so any view and a
        // later a call see the same exception object.
        SetError command = new SetError(e);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.setError(e);
        }
        b.a(command);
    }

    @Override
    public void pickStartDate(Date initialDate, Date maxDate) {
        PickStartDate command = new PickStartDate(initialDate, maxDate);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.pickStartDate(initialDate,maxDate);
        }
        b.a(command);
    }

    @Override
    public void pickEndDate(Date initialDate, Date minDate) {
        // The second argument goes into PickEndDate.minDate, while pickStartDate's second argument
        // goes into PickStartDate.maxDate.
        PickEndDate command = new PickEndDate(initialDate, minDate);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.pickEndDate(initialDate,minDate);
        }
        b.a(command);
    }


    @Override
    public void filterActiveChanged(boolean isActive){
        // The command for this call uses the label "onFilterActiveChanged", not the method name,
        // unlike the other twelve commands here.
        FilterActiveChanged command = new FilterActiveChanged(isActive);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.filterActiveChanged(isActive);
        }
        b.a(command);
    }

    @Override
    public void setEndDate(Date endDate){
        SetEndDate command = new SetEndDate(endDate);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.setEndDate(endDate);
        }
        b.a(command);
    }

    @Override
    public void setStartDate(Date startDate){
        SetStartDate command = new SetStartDate(startDate);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (ChatListView view : c) {
            view.setStartDate(startDate);
        }
        b.a(command);
    }

    /**
     * Constructors of these inner classes have no access modifier, so only code in this package
     * can create them, and each instance is tied to the dispatcher that created it.
     */
    public class SetChatsInRange extends b_2<ChatListView> {
        public final PagedCache<Conversation> chats;
        public final int start;
        public final int end;

        SetChatsInRange(PagedCache<Conversation> chats, int start, int end) {
            // Skipped, like SetData, while the other ChatListView commands run once; the two
            // groups differ only in this strategy.
            super("setChatsInRange", SkipStrategy.class);
            this.chats = chats;
            this.start = start;
            this.end = end;
        }

        /**
         * Replays the stored arguments: a command built from (chats, 0, 20) calls
         * setChatsInRange(chats, 0, 20) on the given view each time a runs.
         */
        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.setChatsInRange(chats, start, end);
        }
    }

    /**
     * Holds the three arguments of setData for a later replay; the label "setData" is also used by
     * DrawerViewDispatcher.SetData, a separate class.
     */
    public class SetData extends b_2<ChatListView> {
        public final PagedCache<Conversation> chats;
        public final Map<String, ChatUser> profiles;
        public final ChatStat filter;

        SetData(PagedCache<Conversation> chats, Map<String, ChatUser> profiles, ChatStat filter) {
            super("setData", SkipStrategy.class);
            this.chats = chats;
            this.profiles = profiles;
            this.filter = filter;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.setData(chats, profiles, filter);
        }
    }

    /**
     * This and the remaining ChatListView commands run once (OneExecutionStateStrategy).
     */
    public class FirstLoad extends b_2<ChatListView> {
        FirstLoad() {
            super("firstLoad", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.firstLoad();
        }
    }

    /**
     * Keeps the same Throwable reference that setError received.
     */
    public class SetError extends b_2<ChatListView> {
        public final Throwable e;

        SetError(Throwable e) {
            super("setError", OneExecutionStateStrategy.class);
            this.e = e;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.setError(e);
        }
    }

    public class LoadStarted extends b_2<ChatListView> {
        LoadStarted() {
            super("loadStarted", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.loadStarted();
        }
    }

    public class LoadFinished extends b_2<ChatListView> {
        LoadFinished() {
            super("loadFinished", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.loadFinished();
        }
    }

    /**
     * The resid argument of showError is stored here under the name messageResId and passed back
     * unchanged by a.
     */
    public class ShowError extends b_2<ChatListView> {
        public final int messageResId;

        ShowError(int messageResId) {
            super("showError", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.showError(messageResId);
        }
    }

    /**
     * Both Date fields refer to the caller's objects, so a replay shows those Dates as they are
     * when a runs.
     */
    public class PickStartDate extends b_2<ChatListView> {
        public final Date initialDate;
        public final Date maxDate;

        PickStartDate(Date initialDate, Date maxDate) {
            super("pickStartDate", OneExecutionStateStrategy.class);
            this.initialDate = initialDate;
            this.maxDate = maxDate;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.pickStartDate(initialDate, maxDate);
        }
    }

    /**
     * Its second field is minDate, mirroring the parameter name in this dispatcher's pickEndDate.
     */
    public class PickEndDate extends b_2<ChatListView> {
        public final Date initialDate;
        public final Date minDate;

        PickEndDate(Date initialDate, Date minDate) {
            super("pickEndDate", OneExecutionStateStrategy.class);
            this.initialDate = initialDate;
            this.minDate = minDate;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.pickEndDate(initialDate, minDate);
        }
    }

    public class FilterActiveChanged extends b_2<ChatListView> {

        public final boolean isActive;

        FilterActiveChanged(boolean isActive) {
            // The label differs from the view method name filterActiveChanged; code that looks up
            // commands by label must use this exact string.
            super("onFilterActiveChanged", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.filterActiveChanged(isActive);
        }
    }

    /**
     * Holds the endDate reference from setEndDate; a replays it unchanged, including null.
     */
    public class SetEndDate extends b_2<ChatListView> {

        public final Date endDate;

        SetEndDate(Date endDate) {
            super("setEndDate", OneExecutionStateStrategy.class);
            this.endDate = endDate;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.setEndDate(endDate);
        }
    }

    /**
     * Holds the startDate reference from setStartDate; a replays it unchanged, including null.
     */
    public class SetStartDate extends b_2<ChatListView> {

        public final Date startDate;

        SetStartDate(Date startDate) {
            super("setStartDate", OneExecutionStateStrategy.class);
            this.startDate = startDate;
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.setStartDate(startDate);
        }
    }

    /**
     * Declared last although showChatRemoved is the second override; order of nested classes has
     * no effect in Java.
     */
    public class ShowChatRemoved extends b_2<ChatListView> {

        ShowChatRemoved() {
            super("showChatRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(ChatListView chatsListView) {
            chatsListView.showChatRemoved();
        }
    }
}
