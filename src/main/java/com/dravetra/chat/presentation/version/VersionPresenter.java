package com.dravetra.chat.presentation.version;

import android.text.TextUtils;

import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.ui.callback.AppEventListener;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UpdateChecker;
import com.dravetra.chat.util.UserStorage;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Start-up: checks the store for a newer version, then routes to the main screen when a session
 * exists and to log-in otherwise.
 */
public class VersionPresenter extends BasePresenter<AppEventListener> {
    private final UpdateChecker updateChecker;
    private final UserStorage userStorage;

    public VersionPresenter() {
        updateChecker = ServiceLocator.getAppComponent().updateChecker();
        userStorage = ServiceLocator.getAppComponent().userStorage();
    }

    @Override
    protected void onFirstViewAttach() {
        // A failed check (no network, no store page) does not keep the user from the app.
        addSubscription(updateChecker.checkLatestVersion()
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(info -> {
                    // The dialog appears only for a newer version that is not turned off; in every
                    // other case the app starts.
                    if (info.hasUpdate() && !updateChecker.isUpdateAvailableDisabled()) {
                        getViewState().showUpdateDialog(info);
                    } else {
                        startApp();
                    }
                }, error -> {
                    error.printStackTrace();
                    startApp();
                }));
    }

    /**
     * "Skip": skips this version, and starts the app now.
     */
    public void skipUpdate() {
        // Recorded before the app starts, so the skipped version is stored even if start-up fails.
        updateChecker.skipVersion();
        startApp();
    }

    /**
     * "Remind later": asks again in a few days, and starts the app now.
     */
    public void retryUpdateCheck() {
        updateChecker.remindLater();
        startApp();
    }

    private void startApp() {
        boolean signedIn;
        try {
            // A null current user means no one is signed in.
            signedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        } catch (RuntimeException e) {
            // The sign-in service could not be reached or set up.
            e.printStackTrace();
            getViewState().showFirebaseError();
            // The app does not start on this path; the view is left showing the error.
            return;
        }
        // All three are needed: a signed-in account, a stored user and a non-empty token. Signed
        // in with an empty or null token goes to log-in.
        getViewState().startApp(signedIn && userStorage.getUser() != null && !TextUtils.isEmpty(userStorage.getToken()));
    }
}
