/*
 * Presenter that signs the user into Firebase with the custom token saved in UserStorage, then
 * tells a LoginView where to go next. On first attach the view shows the login screen.
 * resetPassword shows an internal error if no token is stored, moves to the main screen when
 * sign-in succeeds, or goes back to login with a failure message.
 */
package com.dravetra.chat.ui.auth;

import com.google.firebase.auth.FirebaseAuth;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.login.LoginView;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;
import com.dravetra.newchat.R;

public class PasswordResetPresenter extends BasePresenter<LoginView> {
    UserStorage sessionManager;

    public PasswordResetPresenter() {
        ServiceLocator.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().showLogin();
    }

    public void resetPassword() {
        String token = sessionManager.getToken();
        if (token == null) {
            getViewState().showErrorCode(R.string.internal_error);
            getViewState().showLogin();
            return;
        }

        // The catch covers exceptions thrown while the sign-in is being started. Failures reported
        // later reach the listener as an unsuccessful task instead.
        try {
            FirebaseAuth
                    .getInstance()
                    .signInWithCustomToken(token)
                    .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    getViewState().startMain();
                                } else {
                                    getViewState().showErrorCode(R.string.failed_to_login);
                                    getViewState().showLogin();
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            getViewState().showFirebaseError();
        }
    }
}
