/*
 * Hosts the sign-in screens: a login fragment as the root, then a franchise choice pushed on top
 * once credentials succeed. On success it starts MainActivity flagged as just authenticated and
 * finishes itself, so back does not return here.
 */
package com.dravetra.chat.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.dravetra.chat.auth.Franchise;
import com.dravetra.chat.ui.auth.PasswordResetPresenter;
import com.dravetra.chat.login.LoginView;
import com.dravetra.chat.ui.fragment.auth.FranchiseFragment;
import com.dravetra.chat.ui.fragment.auth.FranchiseFragmentBuilder;
import com.dravetra.chat.ui.fragment.auth.LoginFragment;
import com.dravetra.newchat.R;

import java.util.List;

public class AuthActivity extends BaseActivity implements LoginView, LoginFragment.LoginCallback, FranchiseFragment.FranchiseCallback {
    /**
     * Package-private so AuthPresenterModule can assign it directly.
     */
    PasswordResetPresenter presenter;

    @Override
    public void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity.firstLoaded reads this flag to decide whether to reauthenticate.
        intent.putExtra("just_authenticated", true);
        startActivity(intent);

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void showLogin() {
        // Shown without back stack, which first clears any stack so login becomes the root.
        showFragment(LoginFragment.newInstance(), false, false);
    }

    @Override
    public void showErrorCode(int resId) {
        new AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void showFirebaseError() {
        // Closing this error also finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.firebase_error)
                .setPositiveButton(R.string.close, (dialogInterface, i1) -> finish())
                .show();
    }

    @Override
    public void onNavigateToFranchises() {
        presenter.resetPassword();
    }

    @Override
    public void onBack() {
        // Back from the franchise screen goes through the same presenter call as
        // onNavigateToFranchises.
        onNavigateToFranchises();
    }

    @Override
    public void onLoginSuccess(String email, String password, List<Franchise> franchises) {
        // Pushed onto the back stack with a fade, so back returns to login.
        showFragment(FranchiseFragmentBuilder.newInstance(email, franchises, password), true, true);
    }
}
