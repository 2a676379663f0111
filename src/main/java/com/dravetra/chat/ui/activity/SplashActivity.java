/*
 * Entry screen that either jumps straight to MainActivity or shows the splash layout and attaches
 * its VersionPresenter, which answers through showUpdateDialog, startApp or showFirebaseError.
 * startApp finishes the splash so it is not left on the back stack.
 */
package com.dravetra.chat.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.dravetra.chat.model.version.VersionInfo;
import com.dravetra.chat.presentation.version.VersionPresenter;
import com.dravetra.chat.ui.callback.AppEventListener;
import com.dravetra.chat.util.StoreUtils;
import com.dravetra.newchat.R;

public class SplashActivity extends BaseActivity implements AppEventListener {
    /**
     * Package-private so SplashPresenterModule can assign it.
     */
    VersionPresenter presenter;

    private void openStore() {
        StoreUtils.openStorePage(this, "com.dravetra.newchat");
    }

    @Override
    public void showUpdateDialog(VersionInfo info) {
        // Not cancelable, so one of the three buttons must be chosen; remind later retries the
        // check and skip tells the presenter to skip this update.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_available)
                .setMessage(getString(R.string.new_version_of_app_available_x_x, info.getLastVersion(), info.getCurrentVersion()))
                .setCancelable(false)
                .setPositiveButton(R.string.update, null)
                .setNeutralButton(R.string.remind_later, (dialogInterface, i) -> presenter.retryUpdateCheck())
                .setNegativeButton(R.string.skip, (dialogInterface, i) -> presenter.skipUpdate())
                .show();
        // Replacing the listener after show keeps the dialog open when Update is pressed, since
        // only builder-set button listeners dismiss it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> openStore());
    }

    @Override
    public void startApp(boolean reauthenticate) {
        Intent intent = new Intent(this, reauthenticate ? MainActivity.class : AuthActivity.class);
        // Extras such as chatId are forwarded so MainActivity.showFirstScreen can check that chat.
        if (reauthenticate) intent.putExtras(getIntent());
        startActivity(intent);
        finish();
        if (!reauthenticate) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // No transition for the direct jump into MainActivity.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showFirebaseError() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.firebase_error)
                .setPositiveButton(R.string.close, (dialogInterface, i1) -> finish())
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A type extra, as set by the push data, together with a signed-in Firebase user skips the
        // splash screen and goes straight to MainActivity.
        if (getIntent().getStringExtra("type") != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
            startApp(true);
        } else {
            setContentView(R.layout.activity_splash);
            // Attaching the MVP delegate connects this view to VersionPresenter, whose callbacks
            // then drive the screen; on the direct path it is never attached.
            getMvpDelegate().onAttach();
        }
    }
}
