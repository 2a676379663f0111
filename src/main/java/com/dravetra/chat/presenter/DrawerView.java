package com.dravetra.chat.presenter;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.auth.UserProfile;

/**
 * Methods the DrawerViewDispatcher forwards to every attached view.
 */
public interface DrawerView extends MvpView {

    void onFirstLoad();

    void setData(UserProfile data);

    void showView(int mode);

    void closeDrawer();

    /**
     * DrawerViewDispatcher passes its count argument here without change.
     */
    void updateMessagesCount(int totalUnreadMessinges);

    void updateMyProfile(ChatUser profile);

    void updateConnectedState(Boolean connected);
}
