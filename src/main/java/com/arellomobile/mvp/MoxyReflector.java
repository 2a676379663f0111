/*
 * Maps view classes to the presenter binders Moxy attaches, and presenter classes to new view
 * state objects. Both lookups compare Class objects with ==. Moxy calls getPresenterBinders while
 * it walks a view's class hierarchy, and getViewState when it creates a presenter. Both return
 * null for a class that has no branch here, so a new view or presenter works with Moxy only after
 * a branch is added. getStrategy always returns null, which leaves strategy creation to Moxy.
 * Nothing is cached: each call builds new objects.
 */
package com.arellomobile.mvp;

import com.dravetra.chat.conversation2.ChatFragment;
import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.conversation2.ChatPresenterFactory;
import com.dravetra.chat.conversation2.ChatPresenterProvider;
import com.dravetra.chat.conversation2.DialogsFragment;
import com.dravetra.chat.conversation2.DialogsPresenterProvider;
import com.dravetra.chat.conversation2.HistoryFragment;
import com.dravetra.chat.conversation2.HistoryPresenterProvider;
import com.dravetra.chat.conversation2.NavigationFragment;
import com.dravetra.chat.conversation2.NavigationPresenterBinder;
import com.dravetra.chat.conversation2.OfflineMessagesFragment;
import com.dravetra.chat.conversation2.OfflineMessagesPresenterBinder;
import com.dravetra.chat.conversation2.VisitorFragment;
import com.dravetra.chat.conversation2.VisitorPresenterBinder;
import com.dravetra.chat.ui.activity.AuthActivity;
import com.dravetra.chat.ui.activity.AuthPresenterModule;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.ui.activity.MainPresenterModule;
import com.dravetra.chat.ui.activity.SplashActivity;
import com.dravetra.chat.ui.activity.SplashPresenterModule;
import com.dravetra.chat.ui.auth.ConfirmPresenterFactory;
import com.dravetra.chat.ui.auth.InvitePresenterFactory;
import com.dravetra.chat.ui.auth.StartPresenterFactory;
import com.dravetra.chat.ui.fragment.auth.FranchiseFragment;
import com.dravetra.chat.ui.fragment.auth.FranchisePresenterProvider;
import com.dravetra.chat.ui.fragment.auth.LoginFragment;
import com.dravetra.chat.ui.fragment.auth.LoginPresenterProvider;

import java.util.Collections;
import java.util.List;

/**
 * The registry Moxy 1.5.5 looks up by this name. The code has no Moxy
 * annotations, so moxy-compiler cannot generate it.
 */
public final class MoxyReflector {

    /**
     * Holds no state; every lookup is a static method.
     */
    public MoxyReflector() {
    }

    /** Binders by the exact view class; Moxy walks the superclasses until one is non-null. */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // The checks use ==, not isAssignableFrom. A subclass of LoginFragment, for example, gets
        // null for its own class and is matched only when the walk reaches LoginFragment itself.
        Object binder;
        if (delegated == AuthActivity.class) {
            binder = new AuthPresenterModule();
        } else if (delegated == MainActivity.class) {
            binder = new MainPresenterModule();
        } else if (delegated == SplashActivity.class) {
            binder = new SplashPresenterModule();
        } else if (delegated == LoginFragment.class) {
            binder = new LoginPresenterProvider();
        } else if (delegated == FranchiseFragment.class) {
            binder = new FranchisePresenterProvider();
        } else if (delegated == LiveChatFragment.class) {
            binder = new ChatPresenterFactory();
        } else if (delegated == ChatFragment.class) {
            binder = new ChatPresenterProvider();
        } else if (delegated == DialogsFragment.class) {
            binder = new DialogsPresenterProvider();
        } else if (delegated == HistoryFragment.class) {
            binder = new HistoryPresenterProvider();
        } else if (delegated == NavigationFragment.class) {
            binder = new NavigationPresenterBinder();
        } else if (delegated == OfflineMessagesFragment.class) {
            binder = new OfflineMessagesPresenterBinder();
        } else if (delegated == VisitorFragment.class) {
            binder = new VisitorPresenterBinder();
        } else {
            // Returning null, not an empty list, signals that this exact class has no binder.
            return null;
        }
        // singletonList gives an immutable one-element list. A new binder object is created on
        // every call, so two views of the same class never share one.
        return Collections.singletonList(binder);
    }

    /**
     * A new view state for the exact presenter class (no superclass walk), or null. Each view
     * state implements the view type V of its presenter.
     */
    public static Object getViewState(Class<?> presenterClass) {
        // Each branch creates a new view state, so two calls for the same presenter class never
        // share an instance.
        if (presenterClass == com.dravetra.chat.ui.auth.PasswordResetPresenter.class) {
            // The factory object is created only so that getViewState can be called on it, and
            // then it is dropped.
            return new StartPresenterFactory().getViewState();          // LoginBroadcaster
        } else if (presenterClass == com.dravetra.chat.ui.auth.RegisterPresenter.class) {
            return new InvitePresenterFactory().getViewState();         // AuthBroadcaster
        } else if (presenterClass == com.dravetra.chat.ui.auth.TokenLoginPresenter.class) {
            return new ConfirmPresenterFactory().getViewState();        // FranchiseBroadcaster
        } else if (presenterClass == com.dravetra.chat.presentation.version.VersionPresenter.class) {
            // From this branch on, each view state is built directly by its constructor rather
            // than through a factory.
            return new com.dravetra.chat.ui.callback.AppEventMulticaster();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.ReauthPresenter.class) {
            return new com.dravetra.chat.presenter.MainViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.ChatPresenter.class) {
            return new com.dravetra.chat.presenter.ChatViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.ChatHistoryPresenter.class) {
            return new com.dravetra.chat.presenter.WidgetViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.VisitorChatPresenter.class) {
            return new com.dravetra.chat.presenter.DialogsViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.ChatReportPresenter.class) {
            return new com.dravetra.chat.presenter.ChatListViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.NavigationPresenter.class) {
            return new com.dravetra.chat.presenter.DrawerViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.OfflineMessagesPresenter.class) {
            return new com.dravetra.chat.presenter.ChatHistoryViewDispatcher();
        } else if (presenterClass == com.dravetra.chat.presentation.chat.injection.ChatInfoPresenter.class) {
            return new com.dravetra.chat.presenter.VisitorViewDispatcher();
        }
        // A presenter class with no branch above gets null, and so does a subclass of a listed
        // class.
        return null;
    }

    /** null: Moxy then instantiates the strategy class itself. */
    public static Object getStrategy(Class<?> strategyClass) {
        // The result is the same whatever strategyClass is.
        return null;
    }
}
