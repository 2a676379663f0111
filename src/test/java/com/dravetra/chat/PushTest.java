/*
 * Feeds intents to the Firebase messaging and instance-id services and to the keep-alive service,
 * built with Robolectric. It then checks dialogs, opened chat fragments, launcher badge
 * broadcasts, the stored push token and the backend's gcm events. Chat tests seed a visitor and
 * chats in the database, sign in and bring up MainActivity. Activities built directly with
 * controllers are listed and torn down after each test. push and refreshToken both drain the main
 * looper, so their effects are visible as soon as they return.
 */
package com.dravetra.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;

import com.dravetra.chat.services.ChatFirebaseInstanceIdService;
import com.dravetra.chat.services.ChatFirebaseMessagingService;
import com.dravetra.chat.services.ChatNotificationService;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.ui.activity.SplashActivity;
import com.dravetra.chat.util.ServiceLocator;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: push messages (chat invitation, badge), opening a chat from a notification, the push
 * token's refresh, and the keep-alive service.
 */
public class PushTest extends StandInTest {
    /**
     * Activities built outside launch, which finishStarted finishes and destroys after each test.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @After
    public void finishStarted() {
        for (ActivityController<MainActivity> main : controllers) {
            main.get().finish();
            main.pause().stop().destroy();
        }
    }

    private void seedChat(String id, String status) {
        write("users/v1", map("role", "visitor", "name", "Visitor 1"));
        // Both chats list the operator, so only the status decides whether an invitation opens the
        // chat.
        write("chats/" + id, map("status", status, "visitor", "v1", "createdAt", 1500000000000L,
                "operators", Collections.singletonList(OPERATOR_KEY)));
    }

    private MainActivity mainScreen() throws Exception {
        signIn();
        MainActivity main = MainScreenTest.start(this, new Intent());
        await(() -> MainScreenTest.drawer(main) != null);
        return main;
    }

    /** Delivers a data message (and a notification body, if given) as the platform would. */
    private void push(String body, String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // data must alternate key and value; each pair becomes a string extra.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        if (body != null) {
            // This extra carries the notification text that the invitation dialog shows.
            intent.putExtra("gcm.notification.body", body);
        }
        // A fresh service instance is created and started once for each push.
        Robolectric.buildService(ChatFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void refreshToken(String token) {
        // The new token is set first, so the refresh event makes the service see it.
        FirebaseInstanceId.setToken(token);
        Robolectric.buildService(ChatFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        idle();
    }

    private String storedPushToken() {
        // The token the app last stored as synced, kept under "token" in the firebase_token
        // preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebase_token", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    private boolean chatOpen(MainActivity main, String chatId) {
        Fragment chat = main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        // A chat counts as open when a ChatFragment is present whose chatId argument matches.
        return chat != null && chatId.equals(chat.getArguments().getString("chatId"));
    }

    private Intent tap(String chatId) {
        // The extras that a tap on a chat-invitation notification carries.
        return new Intent().putExtra("type", "chat_invitation").putExtra("chatId", chatId);
    }

    private AlertDialog invite(String chatId) {
        // Reset first so the dialog found here is the one this push shows.
        ShadowAlertDialog.reset();
        push("Olga, you are invited to a chat", "type", "chat_invitation", "chatId", chatId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Olga, you are invited to a chat", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void invitationOpensTheChatWhileItIsInWork() throws Exception {
        seedChat("c1", "work");
        seedChat("c2", "ended");
        MainActivity main = mainScreen();
        // Accepting an invitation to an ended chat only shows "The dialog has ended."; a chat in
        // work opens.
        invite("c2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "The dialog has ended.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(chatOpen(main, "c2"));

        invite("c1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> chatOpen(main, "c1"));
    }

    @Test
    public void notificationOpensItsChatAtStartAndInTheRunningApp() throws Exception {
        signIn();
        seedChat("c1", "work");
        seedChat("c2", "work");
        // The splash screen passes the notification extras on to the intent it starts, which then
        // builds MainActivity.
        Intent first = shadowOf(launch(SplashActivity.class, tap("c1"))).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, first).setup();
        controllers.add(main);
        await(() -> chatOpen(main.get(), "c1"));

        // The running main screen takes the next notification's intent, as its launch mode asks.
        SplashActivity splash = launch(SplashActivity.class, tap("c2"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(next.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The new intent reaches the running instance between pause and resume, as it would for a
        // singleTask activity.
        main.pause().newIntent(next).resume();
        await(() -> chatOpen(main.get(), "c2"));
    }

    @Test
    public void badgeInADataMessageGoesToTheLauncher() {
        MainScreenTest.installBadgeLauncher();
        // A numeric badge is broadcast unchanged; a value that is not a number becomes 0.
        push(null, "badge", "4");
        assertEquals(4, MainScreenTest.badge());
        push(null, "badge", "many");
        assertEquals(0, MainScreenTest.badge());
    }

    @Test
    public void refreshedTokenReplacesTheOldOneOnceTheServerAcceptsIt() throws Exception {
        // Set before bootstrap, which syncs this token and stores it.
        FirebaseInstanceId.setToken("token-a");
        mainScreen();
        await(() -> "token-a".equals(storedPushToken()));

        // The server turns the request down: the old token stays stored, so the next sync retries.
        backend.revokeToken(ServiceLocator.getAppComponent().userStorage().getToken());
        refreshToken("token-b");
        await(() -> backend.requests("PUT", "chat/client/gcm").size() == 1);
        // A refused request gives nothing to wait for, so the test sleeps and drains the looper
        // before checking that the stored token is unchanged.
        Thread.sleep(500);
        idle();
        assertEquals("token-a", storedPushToken());

        // A newly issued auth token lets the retried update succeed: the server then holds only
        // token-b and has logged the update from token-a.
        ServiceLocator.getAppComponent().userStorage().setToken(backend.issueToken(EMAIL, null));
        refreshToken("token-b");
        await(() -> "token-b".equals(storedPushToken()));
        assertEquals(Collections.singleton("token-b"), backend.gcmTokens());
        assertTrue(backend.gcmEvents().contains("update token-a token-b"));
    }

    @Test
    public void keepAliveServiceStartsWithTheAppAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The application start queued ChatNotificationService.
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(ChatNotificationService.class.getName(), first.getComponent().getClassName());

        ServiceController<ChatNotificationService> service = Robolectric.buildService(ChatNotificationService.class, first);
        // Destroying the service queues exactly one new start of it, as the final null check
        // confirms.
        service.create().startCommand(0, 1).destroy();
        idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(ChatNotificationService.class.getName(), again.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
