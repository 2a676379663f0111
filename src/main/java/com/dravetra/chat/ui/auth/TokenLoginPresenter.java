/*
 * Presenter that finishes sign-in once a franchise is chosen: login sends the email and password
 * again with the franchise's id, then stores the email and user and tells the FranchiseView the
 * choice succeeded. Every request error is reported with the same login error message, and a
 * failure while storing the user shows an internal error instead.
 */
package com.dravetra.chat.ui.auth;

import com.dravetra.chat.auth.Franchise;
import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.login.FranchiseView;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.UserStorage;
import com.dravetra.newchat.R;

import java.io.IOException;

public class TokenLoginPresenter extends BasePresenter<FranchiseView> {
    AuthRepository authApi;

    UserStorage sessionManager;

    public TokenLoginPresenter() {
        ServiceLocator.getAppComponent().inject(this);
    }

    /**
     * franchise must be non-null, because its id is read while the request is built.
     */
    public void login(String email, String password, Franchise franchise) {
        getViewState().onLoadStarted();
        addSubscription(
                authApi
                        .login(email, password, franchise.getId())
                        .compose(SchedulerTransformers.singleSchedulers())
                        .subscribe(response -> {
                                    sessionManager.setEmail(email);
                                    try {
                                        sessionManager.setUser(response.getUser());
                                        getViewState().franchiseChosen();
                                    } catch (IOException e) {
                                        getViewState().onLoadFinished();
                                        getViewState().showErrorCode(R.string.internal_error);
                                        e.printStackTrace();
                                    }
                                }, e -> {
                                    // Every error, from the API or the network, ends loading and
                                    // shows login_error; the throwable itself is not examined.
                                    getViewState().onLoadFinished();
                                    getViewState().showErrorCode(R.string.login_error);
                                }
                        )
        );
    }
}
