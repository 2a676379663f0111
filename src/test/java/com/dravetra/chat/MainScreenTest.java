/*
 * Checks MainActivity after sign-in: the NavigationFragment drawer and its header, the online
 * switch and the section items, unread counts and the launcher badge, logout, bootstrap errors and
 * the server's reauth flag. Tests seed the Firebase database with write and launch MainActivity
 * through start. They then await a state or read Robolectric shadows for started activities,
 * dialogs and broadcasts. The static helpers start, drawer, installBadgeLauncher, badge and BADGE
 * are also used by PushTest.
 */
package com.dravetra.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravetra.chat.conversation2.HistoryFragment;
import com.dravetra.chat.conversation2.NavigationFragment;
import com.dravetra.chat.ui.activity.AuthActivity;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.newchat.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the main screen's bootstrap after log-in, the drawer, logout, and the push token's start.
 */
public class MainScreenTest extends StandInTest {
    /**
     * The broadcast action that both the launcher registration and badge() match on.
     */
    static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Sets the intent's component to MainActivity, so callers can pass a bare Intent that carries
     * only extras.
     */
    static MainActivity start(StandInTest test, Intent intent) {
        return test.launch(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Found by tag; it is null until bootstrap has added the drawer, which is what tests wait for.
     */
    static NavigationFragment drawer(MainActivity main) {
        return (NavigationFragment) main.getSupportFragmentManager().findFragmentByTag("NavigationFragment");
    }

    private static NavigationView navigation(MainActivity main) {
        return drawer(main).getView().findViewById(R.id.nav_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fires the menu item as a tap would, then drains the main looper so the section change has
     * run.
     */
    private void select(MainActivity main, int itemId) {
        navigation(main).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /**
     * A launcher that takes badge broadcasts, as ShortcutBadger's default badger looks for one.
     */
    static void installBadgeLauncher() {
        // Registers a resolver for BADGE so that a badge library probing for a receiving launcher
        // finds one.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.resolvePackageName = "launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(BADGE), launcher);
    }

    /** The count of the last badge broadcast, or -1. */
    static int badge() {
        // Scans newest first so the last count wins; after broadcasts of 2 and then 5 it returns
        // 5.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /**
     * Does not dismiss the dialog; callers reset ShadowAlertDialog when they need to wait for a
     * later one.
     */
    private String dialogMessage() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void bootstrapShowsTheDrawerWithTheOperatorAndRegistersThePushToken() throws Exception {
        signIn();
        // The token is read before launch so the test can wait for its registration event.
        String token = FirebaseInstanceId.getInstance().getToken();
        MainActivity main = start(this, new Intent());
        await(() -> drawer(main) != null);
        View header = navigation(main).getHeaderView(0);
        assertEquals(EMAIL + " Olga", text(header, R.id.text_name) + " " + text(header, R.id.text_email));
        // After bootstrap the stored user id is the operator's database key.
        assertEquals(OPERATOR_KEY, ServiceLocator.getAppComponent().userStorage().getUserId());
        await(() -> backend.gcmEvents().contains("register " + token));
    }

    /** The texts that show in the view and its children. */
    private static List<String> shownTexts(View view) {
        // Depth first in child order. Views that are not shown are still descended into, but
        // isShown is false for their children too, so none of their text is kept.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void drawerSwitchWritesOnlineAndItemsChangeTheSection() throws Exception {
        signIn();
        MainActivity main = start(this, new Intent());
        Toolbar toolbar = drawer(main).getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i)); // the drawer's button
            }
        }
        // The drawer slides in as the screen is drawn.
        Bitmap frame = Bitmap.createBitmap(toolbar.getRootView().getWidth(), toolbar.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        // Five steps of 100 ms, each followed by a draw, give the opening animation 500 ms of
        // frames.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toolbar.getRootView().draw(new Canvas(frame));
        }
        idle();
        // The nav_status item's action view is the online switch, which starts checked.
        View status = navigation(main).getMenu().findItem(R.id.nav_status).getActionView();
        assertTrue(status.isShown() && ((SwitchCompat) status).isChecked());
        tap(status);
        // Tapping the switch writes false to the operator's online flag.
        assertEquals(false, read("users/" + OPERATOR_KEY + "/online"));

        select(main, R.id.nav_history);
        assertTrue(drawer(main).getChildFragmentManager().findFragmentById(R.id.container) instanceof HistoryFragment);
        // The History section leaves only its title among the toolbar's shown texts.
        assertEquals(Collections.singletonList("History"), shownTexts(toolbar));
    }

    @Test
    public void drawerCountsUnreadMessagesAndShowsTheConnection() throws Exception {
        installBadgeLauncher();
        signIn();
        write("users/v1", map("role", "visitor", "name", "Visitor 1"));
        // c1 is a working chat assigned to the operator with 2 unread; both the drawer counter and
        // the badge show 2.
        write("chats/c1", map("status", "work", "visitor", "v1", "unreadCount", 2,
                "operators", Collections.singletonList(OPERATOR_KEY)));
        MainActivity main = start(this, new Intent());
        View count = navigation(main).getMenu().findItem(R.id.nav_chats).getActionView();
        await(() -> "2".equals(text(count, R.id.text_unread_count)));
        assertEquals(2, badge());

        // c2 is a lost chat with 3 unread and no operators; the badge becomes 2 + 3 = 5, so lost
        // chats count toward it.
        write("chats/c2", map("status", "lost", "visitor", "v1", "unreadCount", 3));
        await(() -> badge() == 5);

        // Marking the database connection as down makes the drawer title show the
        // waiting-for-network text.
        FirebaseDatabase.getInstance().getReference(".info/connected").setValue(false);
        await(() -> "Waiting for network…".equals(text(drawer(main).getView(), R.id.text_title)));
    }

    @Test
    public void logoutDeletesThePushTokenAndReturnsToLogin() throws Exception {
        signIn();
        String token = FirebaseInstanceId.getInstance().getToken();
        MainActivity main = start(this, new Intent());
        await(() -> backend.gcmEvents().contains("register " + token));

        // Logout starts AuthActivity with FLAG_ACTIVITY_CLEAR_TASK, deletes the push token on the
        // server, signs out of Firebase, clears the stored user and drops the chat component.
        select(main, R.id.nav_logout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        await(() -> backend.gcmEvents().contains("delete " + token));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(ServiceLocator.getAppComponent().userStorage().getUser());
        assertNull(ServiceLocator.getChatComponent());
    }

    @Test
    public void bootstrapErrorsEndInADialogThatCloses() throws Exception {
        signIn();
        // With the operator's user node removed, bootstrap ends in a dialog; its positive button
        // finishes the activity before any drawer is added.
        write("users/" + OPERATOR_KEY, null);
        MainActivity missing = start(this, new Intent());
        assertEquals("The Firebase user does not exist.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(missing.isFinishing());
        assertNull(drawer(missing));

        // Reset so dialogMessage waits for the second launch's dialog instead of returning the
        // first one.
        ShadowAlertDialog.reset();
        // This launch, with a malformed users/broken entry present, must end in the generic
        // "Internal error" dialog and also add no drawer.
        write("users/broken", "not a user");
        MainActivity failed = start(this, new Intent());
        assertEquals("Internal error", dialogMessage());
        assertNull(drawer(failed));
    }

    @Test
    public void reauthFlagFromTheServerLogsOutAndAFreshLoginClearsIt() throws Exception {
        signIn();
        // With just_authenticated set, a reauth flag already on the server is reset to false and
        // nothing else is started.
        write("users/" + OPERATOR_KEY + "/reauth", true);
        MainActivity fresh = start(this, new Intent().putExtra("just_authenticated", true));
        await(() -> Boolean.FALSE.equals(read("users/" + OPERATOR_KEY + "/reauth")));
        assertNull(shadowOf(fresh).getNextStartedActivity());

        // Setting the flag again while the screen runs logs out to AuthActivity and signs out of
        // Firebase.
        write("users/" + OPERATOR_KEY + "/reauth", true);
        await(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void reauthFlagSetWhileInTheBackgroundLogsOutOnReturn() throws Exception {
        signIn();
        // Built with a controller so the test can pause, stop and later restart the same instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        try {
            idle();
            main.pause().stop();
            // A flag written while the activity is stopped must start nothing until the activity
            // starts and resumes.
            write("users/" + OPERATOR_KEY + "/reauth", true);
            idle();
            assertNull(shadowOf(main.get()).getNextStartedActivity());
            main.start().resume();
            assertEquals(AuthActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Finishes and destroys the activity even on failure, so its listeners do not outlive
            // the test.
            main.get().finish();
            main.pause().stop().destroy();
        }
    }
}
