/*
 * Declares nine void view callbacks; only firstLoaded and gotoChat take an argument, one String
 * each, which MainViewDispatcher stores in its FirstLoaded and GotoChat commands.
 */
package com.dravetra.chat.presenter;

import com.arellomobile.mvp.MvpView;

/**
 * Methods the MainViewDispatcher forwards to every attached view.
 */
public interface MainView extends MvpView {

    public void showFirstScreen();

    public void fatalError();

    public void firebaseUserNotFoundError();

    public void loadStarted();

    public void loadFinished();

    public void firstLoaded(String userId);

    public void errorChatIsClosed();

    public void logout();

    public void gotoChat(String chatId);
}
