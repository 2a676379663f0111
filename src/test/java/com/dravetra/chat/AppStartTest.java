/*
 * Launches the splash screen through the launcher intent with the backend's store version set per
 * test, then checks which dialog, preference writes and next activity follow. Tests that need the
 * update dialog share startWithUpdate, which keeps the launched activity in a field so the flow
 * can be followed from it after a button is clicked. The last two tests call the update checker
 * directly and block on its single, to pin down how a store version string is compared and when
 * reading it fails.
 */
package com.dravetra.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravetra.chat.model.version.VersionInfo;
import com.dravetra.chat.ui.activity.AuthActivity;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.ui.activity.SplashActivity;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UpdateChecker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the app starts, checks the store for a newer version and routes to log-in or main.
 */
public class AppStartTest extends StandInTest {

    /**
     * Set by startWithUpdate so a test can click the dialog's buttons and then follow the flow
     * from the same activity.
     */
    private SplashActivity splash;

    /**
     * A store version of 0.31 is above the 0.30 the app reports, so the splash must ask; returns
     * the newest dialog once one exists.
     */
    private AlertDialog startWithUpdate() {
        backend.setStoreVersion("0.31");
        splash = launch(SplashActivity.class, launcherIntent());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * What the home screen starts: the manifest's launcher activity.
     */
    private Intent launcherIntent() {
        // Going through the package manager fails the test if the manifest's launcher moves off
        // the splash screen; a null launch intent would throw at getComponent.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The private "update" preferences where the dialog's choices land: a reminder time under
     * remind_date and a version under "skip".
     */
    private SharedPreferences updatePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    @Test
    public void newerVersionOffersUpdateAndRemindLaterGoesToLogin() {
        AlertDialog dialog = startWithUpdate();
        String message = shadowOf(dialog).getMessage().toString();
        // The message must name both the store's version and the running one.
        assertTrue(message, message.contains("0.31") && message.contains("0.30"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens a view intent for the store page, whose data holds the app's
        // package name.
        assertTrue(store.getDataString().contains("com.dravetra.newchat"));

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Remind later must push the next reminder past now; a missing key reads 0 and fails.
        assertTrue(updatePrefs().getLong("remind_date", 0) > System.currentTimeMillis());
        follow(splash, AuthActivity.class);
    }

    @Test
    public void skipRemembersTheVersionAndGoesOn() {
        AlertDialog dialog = startWithUpdate();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Skipping stores "0.30" under "skip"; some next activity is started, but which one is not
        // checked.
        assertEquals("0.30", updatePrefs().getString("skip", null));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionGoesToLoginWithoutAsking() {
        backend.setStoreVersion("0.30");
        SplashActivity splash = launch(SplashActivity.class, launcherIntent());
        await(() -> splash.isFinishing());
        // With equal versions no dialog is ever built, and the splash finishes on its own.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        follow(splash, AuthActivity.class);
    }

    @Test
    public void sessionGoesToMainAndFailedCheckDoesNotStop() throws Exception {
        signIn();
        // No version on the store page: the check fails and the app still starts.
        SplashActivity splash = launch(SplashActivity.class, launcherIntent());
        await(() -> splash.isFinishing());
        follow(splash, MainActivity.class);
    }

    /**
     * Uses the app graph's update checker and blocks on its single, so a failed check surfaces
     * here as a thrown exception.
     */
    private VersionInfo check(String storeVersion) {
        backend.setStoreVersion(storeVersion);
        UpdateChecker checker = ServiceLocator.getAppComponent().updateChecker();
        return checker.checkLatestVersion().toBlocking().value();
    }

    @Test
    public void storeVersionIsComparedPartByPart() {
        // Parts are compared as numbers against the running 0.30: "0.4" has 4 against 30 in its
        // second part, so it is older; "0.30.1" matches two parts and adds a third, so it is
        // newer; blanks around a version are trimmed.
        assertTrue(check("0.31").hasUpdate());
        assertTrue(check("1.0").hasUpdate());
        assertTrue(check("0.30.1").hasUpdate());
        assertFalse(check("0.30").hasUpdate());
        assertFalse(check("0.29").hasUpdate());
        assertFalse(check("0.4").hasUpdate());
        assertEquals("0.31", check(" 0.31 ").getLastVersion());
    }

    @Test
    public void unreadableStorePageFailsTheCheck() {
        for (String version : new String[]{"0.x", "0.30 released on the first day of the month"}) {
            try {
                check(version);
                // Reaching here means the bad version was accepted; AssertionError is an Error, so
                // the catch below lets it through.
                throw new AssertionError("no error for " + version);
            } catch (RuntimeException e) {
                // The blocking call rethrows a checked failure wrapped in a RuntimeException,
                // hence the cause check beside a plain NumberFormatException.
                assertTrue(e instanceof NumberFormatException || e.getCause() instanceof IOException);
            }
        }
    }
}
