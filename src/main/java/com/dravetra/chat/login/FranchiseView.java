package com.dravetra.chat.login;

import c.b.a.h_2;

/**
 * Calls a franchise screen receives, fanned out by FranchiseBroadcaster.
 */
public interface FranchiseView extends h_2 {

	void showErrorCode(int errorCode);

	void onLoadFinished();

	void onLoadStarted();

	void franchiseChosen();

}
