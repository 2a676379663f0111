/*
 * Hosts the main screen: a toolbar, a navigation drawer with a profile header, and a container
 * that shows one section fragment at a time. Drawer taps go to the injected presenter, which calls
 * back through the DrawerView methods to swap sections, close the drawer, fill the header, update
 * unread counts and show connection state. titleResId holds the current section's title so
 * updateConnectedState can restore it after the waiting-for-network text. The views are built once
 * in onCreateView and reused, and each callback that touches binding or headerBinding relies on
 * that having run first.
 */
package com.dravetra.chat.conversation2;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.databinding.AbstractMainBinding;
import com.dravetra.chat.databinding.ContactItemBinding;
import com.dravetra.chat.auth.UserProfile;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.chat.injection.NavigationPresenter;
import com.dravetra.chat.presenter.DrawerView;
import com.dravetra.chat.ui.fragment.BasePresenterFragment;
import com.dravetra.chat.presenter.callback.LogoutListener;
import com.dravetra.newchat.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NavigationFragment extends BasePresenterFragment implements DrawerView {

    /**
     * Package-private so NavigationPresenterBinder, in the same package, can assign it. Nothing in
     * this class sets it.
     */
    NavigationPresenter presenter;
    private AbstractMainBinding binding;
    private ContactItemBinding headerBinding;
    /**
     * Title of the section now shown. It is kept apart from the toolbar text because
     * updateConnectedState overwrites that text while offline and then needs this value to put it
     * back.
     */
    private int titleResId = R.string.app_name;
    
    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onFirstLoad() {
        // Asks the presenter for the chats section. The request comes back through showView, which
        // loads ChatTabsFragment.
        presenter.showSection(R.id.nav_chats);
    }

    @Override
    public void setData(UserProfile data) {
        // The logo loads through ImageLoader, and the nophoto placeholder stays in the header
        // image until the loaded image replaces it.
        ImageRequest<Drawable> logoImage = ImageLoader
                .with(this)
                .load(data.getLogoPath());
        
        logoImage.placeholder(R.drawable.nophoto);
        logoImage.into(headerBinding.imagePhoto);
        
        headerBinding.textName.setText(data.getEmail());
        headerBinding.textEmail.setText(data.getNameFull());
    }

    /**
     * Drawer item listener. The boolean return tells NavigationView whether to mark the tapped
     * item as selected. For logout, the host activity must implement LogoutListener or the cast
     * throws ClassCastException.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_logout:
                ((LogoutListener) getActivity()).logout();
                break;
            case R.id.nav_status:
                // The status item only toggles its switch and does not become selected
                presenter.setChatNotifications(!

                        ((SwitchCompat) item.getActionView())
                    .isChecked());
                // Returns before closeDrawer, so flipping the status switch leaves the drawer
                // open.
                return false;
            default:
                // Any other item passes its id to the presenter, and the drawer then closes.
                presenter.showSection(((item).getItemId()));
        }

        // Reached by logout and by section items. closeDrawer acts only when the drawer is open.
        presenter.closeDrawer();
        return true;
    }

    /**
     * Maps a menu id to a new section fragment and its title. Any other id returns early and
     * leaves the current section and title untouched. Only history gets a tag, and
     * updateHistoryChat uses that tag to find it again.
     */
    @Override
    public void showView(int itemId) {
        BasePresenterFragment fragment;
        String tag = null;
        switch (itemId) {
            case R.id.nav_chats:
                fragment = new ChatTabsFragment();
                titleResId = R.string.app_name;
                break;
            case R.id.nav_offline_messages:
                fragment = new OfflineMessagesFragment();
                titleResId = R.string.offline_messages;
                break;
            case R.id.nav_history:
                fragment = new HistoryFragment();
                titleResId = R.string.history;
                tag = "HistoryFragment";
                break;
            default:
                return;
        }
        
        // The new section's title is written right away, even while offline. The next
        // updateConnectedState call decides between it and the waiting text.
        binding.textTitle.setText(titleResId);

        // Uses the child fragment manager, so sections live inside this fragment's container.
        // replace removes whichever section was there before.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Writes the unread total to the label in the chats item's action view and to the launcher
     * badge. For example, 3 shows "3", while 0 hides the label and passes 0 to ShortcutBadger.
     */
    @Override
    public void updateMessagesCount(int unreadCount) {
        Menu menu = binding.navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.nav_chats);
        
        TextView unreadCountView = (TextView) item
                .getActionView()
                .findViewById(R.id.text_unread_count);
        
        unreadCountView.setText(String.valueOf(unreadCount));
        unreadCountView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        ShortcutBadger.applyCount(getContext(), unreadCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding survives view recreation, so the toolbar, drawer toggle, header and listener are
        // wired only on the first call. Later calls return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_navigation, container, false);
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(binding.toolbar);
            // The layout's text_title shows the section, not the bar's own title.
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The two zeros fill the toggle's open and close content-description resource slots.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, binding.drawerLayout,
                    binding.toolbar, 0, 0);
            binding.drawerLayout.addDrawerListener(toggle);
            // syncState sets the toolbar's drawer icon to match the drawer's current open or
            // closed state.
            toggle.syncState();

            // The header is inflated without attaching it to container and is then added to the
            // NavigationView by addHeaderView.
            headerBinding = DataBindingUtil.inflate(inflater, R.layout.layout_nav_header, container, false);
            binding.navigationView.addHeaderView(headerBinding.getRoot());
            binding.navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        }
        return binding.getRoot();
    }

    /**
     * Refreshes the header name and photo from the chat user. It also sets the status switch from
     * the user's online flag. Setting the switch here does not pass through
     * onNavigationItemSelected, so it does not call setChatNotifications.
     */
    @Override
    public void updateMyProfile(ChatUser user) {
        headerBinding.textEmail.setText(user.getName());

        ImageRequest<Drawable> logoImage = ImageLoader
                .with(this)
                .load(user.getPhoto());

        logoImage.placeholder(R.drawable.nophoto);
        logoImage.into(headerBinding.imagePhoto);


        SwitchCompat statusSwitch = (SwitchCompat) binding.navigationView
                .getMenu()
                .findItem(R.id.nav_status)
                .getActionView();

        statusSwitch.setChecked(user.isOnline());
    }

    @Override
    public void updateConnectedState(Boolean connected) {
        // While disconnected, the title reads waiting_for_network and the progress view shows. On
        // reconnect, the saved titleResId returns. connected is unboxed, so it must not be null.
        binding.textTitle.setText(connected ? titleResId : R.string.waiting_for_network);
        binding.progressConnecting.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    /**
     * Forwards the chat only when a fragment tagged "HistoryFragment" is in the child manager,
     * that is, after showView has loaded history. Otherwise the call does nothing.
     */
    public void updateHistoryChat(Conversation chat) {
        HistoryFragment historyFragment = (HistoryFragment) getChildFragmentManager().findFragmentByTag("HistoryFragment");
        
        if (historyFragment != null) {
            historyFragment.onChatClicked(chat);
        }
    }
    
}
