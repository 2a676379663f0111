/*
 * Gives the MVP framework a new FranchiseBroadcaster each time it asks for a view state.
 */
package com.dravetra.chat.ui.auth;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.dravetra.chat.login.FranchiseBroadcaster;

public class ConfirmPresenterFactory extends ViewStateProvider {

    @Override
    public MvpViewState getViewState() {
        return new FranchiseBroadcaster();
    }
}
