/*
 * Presenter for the email-and-password sign-in form. register checks the email, then the password,
 * then calls the auth API with no franchise. If the response lists franchises, the credentials go
 * to the view so the user can choose one; otherwise the email, token and user are stored and the
 * view is told that authentication succeeded. handleError sends API field errors to the matching
 * form fields, and restoreSession fills in the last stored email.
 */
package com.dravetra.chat.ui.auth;

import android.text.TextUtils;

import com.dravetra.chat.error.ApiError;
import com.dravetra.chat.error.ApiException;
import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.login.AuthView;
import com.dravetra.chat.util.CollectionUtils;
import com.dravetra.chat.util.EmailValidator;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;
import com.dravetra.newchat.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<AuthView> {
    AuthRepository authApi;

    UserStorage sessionManager;

    public RegisterPresenter() {
        ServiceLocator.getAppComponent().inject(this);
    }

    public void register(String email, String password) {
        // Errors from the previous attempt are cleared first, so only the checks below decide what
        // the form shows. The email is checked first, so a bad email together with an empty
        // password shows only the email error.
        getViewState().clearErrors();
        if (!EmailValidator.isValid(email)) {
            getViewState().showEmailError(null);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            getViewState().showPasswordError(null);
            return;
        }

        getViewState().onLoadStarted();

        addSubscription(
                authApi
                .login(email, password, null)
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(response -> {
                    // A null franchise list and an empty one both take the direct-login branch.
                    // When there are franchises, loading ends here because this presenter makes no
                    // further request.
                    if (response.getFranchises() != null && !response.getFranchises().isEmpty()) {
                        getViewState().chooseFranchise(email, password, response.getFranchises());
                        getViewState().onLoadFinished();
                    }
                    else {
                        // Email and token are saved before the user. If setUser throws, they stay
                        // stored while authSucceeded is skipped.
                        sessionManager.setEmail(email);
                        sessionManager.setToken(response.getToken());
                        try {
                            sessionManager.setUser(response.getUser());
                            getViewState().authSucceeded();
                        } catch (IOException e) {
                            getViewState().onLoadFinished();
                            getViewState().showErrorCode(R.string.internal_error);
                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    handleError(e);
                    getViewState().onLoadFinished();
                })
        );
    }

    private void handleError(Throwable e) {
        // Example: an ApiException with errors under "email" and "other" puts a message from the
        // email list on the email field and the other one in the general message; every key is
        // shown. An ApiException whose error map is null or empty shows nothing, and any other
        // throwable shows a general message with null text.
        if (e instanceof  ApiException) {
            ApiError error = ((ApiException) e).getError();
            if (!CollectionUtils.isNullOrEmpty(error.getErrors())) {
                for (Map.Entry<String,List<String>> entry: error.getErrors().entrySet()) {
                    switch (entry.getKey()) {
                        case "email":
                            getViewState().showEmailError(CollectionUtils.firstOrNull(entry.getValue()));
                            break;
                        case "password":
                            getViewState().showPasswordError(CollectionUtils.firstOrNull(entry.getValue()));
                            break;
                        default:
                            getViewState().showErrorMessage(CollectionUtils.firstOrDefault(entry.getValue(), null));
                    }
                }
            }
        }
        else {
            getViewState().showErrorMessage(null);
        }
    }

    public void restoreSession() {
        getViewState().setDefaultEmail(sessionManager.getEmail());
    }
}
