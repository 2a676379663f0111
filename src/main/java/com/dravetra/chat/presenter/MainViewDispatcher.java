/*
 * Implements the nine MainView calls, wrapping each in a command that extends b_2<MainView> and
 * replaying it through that command's a(MainView). Only FirstLoaded and GotoChat carry data, one
 * String each; the other seven commands have no fields. A call with a null or empty c still
 * reaches b.b, but it reaches neither the views nor b.a. The command's label equals the name of
 * the MainView method it replays.
 */
package com.dravetra.chat.presenter;

import c.b.a.n.b_2;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * Same forwarding pattern as ChatListViewDispatcher: b receives the command first, then each attached
 * MainView is called, then b.a runs only if views exist.
 */
public class MainViewDispatcher extends c.b.a.n.a<MainView> implements MainView {

    @Override
    public void showFirstScreen() {
        ShowFirstScreen command = new ShowFirstScreen();
        // b.b comes before the null and empty check on c; the views and then b.a follow only when
        // c holds at least one view.
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.showFirstScreen();
        }
        b.a(command);
    }

    public class ShowFirstScreen extends b_2<MainView> {
        ShowFirstScreen() {
            // ShowFirstScreen, the load events, FirstLoaded, ErrorChatIsClosed, Logout and
            // GotoChat skip; FatalError and FirebaseUserNotFoundError run once (OneExecutionState).
            super("showFirstScreen", SkipStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.showFirstScreen();
        }
    }

    @Override
    public void fatalError() {
        // FatalError carries no data, so every view receives the same argument-free call.
        FatalError command = new FatalError();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.fatalError();
        }
        b.a(command);
    }

    public class FatalError extends b_2<MainView> {
        FatalError() {
            super("fatalError", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.fatalError();
        }
    }

    @Override
    public void firebaseUserNotFoundError() {
        // FirebaseUserNotFoundError carries no data; the command and the views see only the call
        // itself.
        FirebaseUserNotFoundError command = new FirebaseUserNotFoundError();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.firebaseUserNotFoundError();
        }
        b.a(command);
    }

    public class FirebaseUserNotFoundError extends b_2<MainView> {
        FirebaseUserNotFoundError() {
            super("firebaseUserNotFoundError", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.firebaseUserNotFoundError();
        }
    }

    @Override
    public void loadStarted() {
        // Named LoadStartedEvent, unlike LoadStarted in ChatListViewDispatcher, but its label is the
        // same "loadStarted".
        LoadStartedEvent command = new LoadStartedEvent();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.loadStarted();
        }
        b.a(command);
    }

    public class LoadStartedEvent extends b_2<MainView> {
        LoadStartedEvent() {
            super("loadStarted", SkipStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.loadStarted();
        }
    }

    @Override
    public void loadFinished() {
        // Like loadStarted, the command class here is LoadFinishedEvent but its label is the plain
        // method name "loadFinished".
        LoadFinishedEvent command = new LoadFinishedEvent();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.loadFinished();
        }
        b.a(command);
    }

    public class LoadFinishedEvent extends b_2<MainView> {
        LoadFinishedEvent() {
            super("loadFinished", SkipStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.loadFinished();
        }
    }

    @Override
    public void firstLoaded(String userId) {
        // The userId reference is stored in FirstLoaded.userId and passed unchanged, including
        // null, to each view.
        FirstLoaded command = new FirstLoaded(userId);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.firstLoaded(userId);
        }
        b.a(command);
    }

    public class FirstLoaded extends b_2<MainView> {
        public final String userId;

        FirstLoaded(String userId) {
            super("firstLoaded", SkipStrategy.class);
            this.userId = userId;
        }

        @Override
        public void a(MainView mainView) {
            mainView.firstLoaded(userId);
        }
    }

    /**
     * Declared above its override errorChatIsClosed, unlike the other commands here; Java does not
     * care about this order.
     */
    public class ErrorChatIsClosed extends b_2<MainView> {
        ErrorChatIsClosed() {
            super("errorChatIsClosed", SkipStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.errorChatIsClosed();
        }
    }

    @Override
    public void errorChatIsClosed() {
        ErrorChatIsClosed command = new ErrorChatIsClosed();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.errorChatIsClosed();
        }
        b.a(command);
    }

    @Override
    public void logout() {
        Logout command = new Logout();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            // If a view throws from logout, later views and b.a are skipped because nothing
            // catches the exception.
            view.logout();
        }
        b.a(command);
    }

    public class Logout extends b_2<MainView> {
        Logout() {
            super("logout", SkipStrategy.class);
        }

        @Override
        public void a(MainView mainView) {
            mainView.logout();
        }
    }

    @Override
    public void gotoChat(String residAdvId) {
        // The residAdvId argument is stored in GotoChat.chatId, the same name the MainView
        // interface uses for this parameter.
        GotoChat command = new GotoChat(residAdvId);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (MainView view : c) {
            view.gotoChat(residAdvId);
        }
        b.a(command);
    }

    public class GotoChat extends b_2<MainView> {
        public final String chatId;

        GotoChat(String chatId) {
            super("gotoChat", SkipStrategy.class);
            this.chatId = chatId;
        }

        /**
         * Replays gotoChat with the stored chatId on the given view, each time a runs.
         */
        @Override
        public void a(MainView mainView) {
            mainView.gotoChat(chatId);
        }
    }
}
