/*
 * Declares the four calls FranchiseBroadcaster relays to each subscribed view.
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.MvpView;

public interface FranchiseView extends MvpView {

	void showErrorCode(int errorCode);

	void onLoadFinished();

	void onLoadStarted();

	void franchiseChosen();

}
