/*
 * Implements AppEventListener with one nested command class per method. Each public method builds
 * its matching command and calls b.b with it. Only when c is non-null and non-empty does it then
 * call the same method on every element of c, followed by b.a with the command. Each command
 * stores the call's arguments and passes the method name and SkipStrategy to the base constructor.
 */
package com.dravetra.chat.ui.callback;

import c.b.a.n.a;
import c.b.a.n.b_2;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.model.version.VersionInfo;

/**
 * Records each call as a command and forwards it to every attached listener.
 */
public class AppEventMulticaster extends a<AppEventListener> implements AppEventListener {

    @Override
    public void showUpdateDialog(final VersionInfo update) {
        final ShowUpdateDialogEvent event = new ShowUpdateDialogEvent(update);
        b.b(event);
        // b.a runs only when c had elements; with none, only b.b has been called with the command.
        if (c != null && !c.isEmpty()) {
            for (final AppEventListener listener : c) {
                listener.showUpdateDialog(update);
            }
            b.a(event);
        }
    }

    @Override
    public void startApp(final boolean startListeners) {
        final StartAppEvent event = new StartAppEvent(startListeners);
        b.b(event);
        if (c != null && !c.isEmpty()) {
            for (final AppEventListener listener : c) {
                listener.startApp(startListeners);
            }
            b.a(event);
        }
    }

    @Override
    public void showFirebaseError() {
        final ShowFirebaseErrorEvent event = new ShowFirebaseErrorEvent();
        b.b(event);
        if (c != null && !c.isEmpty()) {
            for (final AppEventListener listener : c) {
                listener.showFirebaseError();
            }
            b.a(event);
        }
    }

    /**
     * The command classes are inner, not static, so each instance keeps a reference to the
     * multicaster that created it.
     */
    public class ShowUpdateDialogEvent extends b_2<AppEventListener> {
        public final VersionInfo update;

        ShowUpdateDialogEvent(final VersionInfo update) {
            super("showUpdateDialog", SkipStrategy.class);
            this.update = update;
        }

        @Override
        public void a(final AppEventListener listener) {
            listener.showUpdateDialog(this.update);
        }
    }

    public class StartAppEvent extends b_2<AppEventListener> {
        public final boolean startListeners;

        StartAppEvent(final boolean startListeners) {
            super("startApp", SkipStrategy.class);
            this.startListeners = startListeners;
        }

        /**
         * a replays the stored argument: a StartAppEvent built with true calls startApp(true) on
         * the listener it receives.
         */
        @Override
        public void a(final AppEventListener listener) {
            listener.startApp(this.startListeners);
        }
    }

    public class ShowFirebaseErrorEvent extends b_2<AppEventListener> {
        ShowFirebaseErrorEvent() {
            super("showFirebaseError", SkipStrategy.class);
        }

        @Override
        public void a(final AppEventListener listener) {
            listener.showFirebaseError();
        }
    }

}
