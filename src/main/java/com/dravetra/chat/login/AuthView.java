/*
 * Defines the calls that AuthBroadcaster fans out and can rerun on each subscribed view, covering
 * loading, success, errors by code or text, and a franchise choice carrying the entered
 * credentials.
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.auth.Franchise;

import java.util.List;

public interface AuthView extends MvpView {
    void setDefaultEmail(String email);

    void authSucceeded();

    void chooseFranchise(String email, String password, List<Franchise> franchises);

    void showErrorCode(int errorCode);

    void showEmailError(String message);

	void showErrorMessage(String message);

	void onLoadFinished();

	void onLoadStarted();

    void clearErrors();

    void showPasswordError(String message);
}
