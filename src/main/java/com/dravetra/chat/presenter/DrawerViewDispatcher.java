/*
 * Wraps each of the seven DrawerView calls in a command and relays the call to the views. Each
 * override builds its command, passes it to b.b, returns if c is null or empty, calls the same
 * method with the same argument on every view in c, then passes the same command to b.a. Each
 * command class sits right after its override, extends b_2<DrawerView>, stores its argument in a
 * public final field and repeats the original call in a(DrawerView).
 */
package com.dravetra.chat.presenter;

import c.b.a.n.b_2;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.auth.UserProfile;

public class DrawerViewDispatcher extends c.b.a.n.a<DrawerView> implements DrawerView {

    @Override
    public void onFirstLoad() {
        OnFirstLoad command = new OnFirstLoad();
        // b.b gets the command even when c is null or empty; b.a does not, because the early
        // return comes first.
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.onFirstLoad();
        }
        b.a(command);
    }

    /**
     * The only command with neither arguments nor fields besides CloseDrawer; its a simply calls
     * onFirstLoad on the given view.
     */
    public class OnFirstLoad extends b_2<DrawerView> {
        OnFirstLoad() {
            // OnFirstLoad and SetData skip; ShowView, CloseDrawer and the update commands add to
            // the end singly.
            super("onFirstLoad", SkipStrategy.class);
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.onFirstLoad();
        }
    }

    @Override
    public void setData(UserProfile data) {
        SetData command = new SetData(data);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.setData(data);
        }
        b.a(command);
    }

    /**
     * A separate class from ChatListViewDispatcher.SetData despite the shared simple name and
     * label; it holds a UserProfile.
     */
    public class SetData extends b_2<DrawerView> {
        public final UserProfile data;

        SetData(UserProfile data) {
            super("setData", SkipStrategy.class);
            this.data = data;
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.setData(data);
        }
    }

    /**
     * The resIdSelectedShowView argument is stored in ShowView.mode and reaches every view
     * unchanged.
     */
    @Override
    public void showView(int resIdSelectedShowView) {
        ShowView command = new ShowView(resIdSelectedShowView);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.showView(resIdSelectedShowView);
        }
        b.a(command);
    }

    public class ShowView extends b_2<DrawerView> {
        public final int mode;

        ShowView(int mode) {
            super("showView", AddToEndSingleStrategy.class);
            this.mode = mode;
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.showView(mode);
        }
    }

    @Override
    public void closeDrawer() {
        CloseDrawer command = new CloseDrawer();
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.closeDrawer();
        }
        b.a(command);
    }

    public class CloseDrawer extends b_2<DrawerView> {
        CloseDrawer() {
            super("closeDrawer", AddToEndSingleStrategy.class);
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.closeDrawer();
        }
    }

    /**
     * If any view throws, the remaining views and b.a are skipped, since no exception is caught
     * here.
     */
    @Override
    public void updateMessagesCount(int count) {
        UpdateMessagesCount command = new UpdateMessagesCount(count);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.updateMessagesCount(count);
        }
        b.a(command);
    }

    public class UpdateMessagesCount extends b_2<DrawerView> {
        public final int count;

        UpdateMessagesCount(int count) {
            super("updateMessagesCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.updateMessagesCount(count);
        }
    }

    @Override
    public void updateMyProfile(ChatUser profile) {
        UpdateMyProfile command = new UpdateMyProfile(profile);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.updateMyProfile(profile);
        }
        b.a(command);
    }

    public class UpdateMyProfile extends b_2<DrawerView> {
        public final ChatUser profile;

        UpdateMyProfile(ChatUser profile) {
            super("updateMyProfile", AddToEndSingleStrategy.class);
            this.profile = profile;
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.updateMyProfile(profile);
        }
    }

    /**
     * connected is a boxed Boolean and is never unboxed in this class, so a null value reaches the
     * views and UpdateConnectedState without an exception here.
     */
    @Override
    public void updateConnectedState(Boolean connected) {
        UpdateConnectedState command = new UpdateConnectedState(connected);
        b.b(command);
        if (c == null || c.isEmpty()) {
            return;
        }
        for (DrawerView view : c) {
            view.updateConnectedState(connected);
        }
        b.a(command);
    }

    public class UpdateConnectedState extends b_2<DrawerView> {
        /**
         * Holds the Boolean as given, so a replay passes null if null was passed in.
         */
        public final Boolean connected;

        UpdateConnectedState(Boolean connected) {
            super("updateConnectedState", AddToEndSingleStrategy.class);
            this.connected = connected;
        }

        @Override
        public void a(DrawerView drawerView) {
            drawerView.updateConnectedState(connected);
        }
    }
}
