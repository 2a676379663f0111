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
    protected void k() {
        // The login screen is shown first whenever this runs.
        i().showLogin();
    }

    /**
     * A missing stored token is reported as an internal error and returns to login without
     * contacting Firebase. Only synchronous exceptions reach the catch; failures inside the task
     * go to the callback branch.
     */
    public void resetPassword() {
        String token = sessionManager.getToken();
        if (token == null) {
            i().showErrorCode(R.string.internal_error);
            i().showLogin();
            return;
        }

        try {
            FirebaseAuth
                    .getInstance()
                    .signInWithCustomToken(token)
                    .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    i().startMain();
                                } else {
                                    i().showErrorCode(R.string.failed_to_login);
                                    i().showLogin();
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            i().showFirebaseError();
        }
    }
}
