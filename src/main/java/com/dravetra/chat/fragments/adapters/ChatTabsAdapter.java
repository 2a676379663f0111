/*
 * Builds one DialogsFragment per MessageSender constant up front and serves them as the pager's
 * tabs. Tab i shows the fragment made for MessageSender.valueOf(i), so tab order follows the index
 * each constant maps to.
 */
package com.dravetra.chat.fragments.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.conversation2.ChatDialogFragmentBuilder;
import com.dravetra.chat.conversation2.DialogsFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatTabsAdapter extends FragmentPagerAdapter {

    /**
     * Taken from the enum size, so adding a MessageSender constant adds a tab.
     */
    private static final int TAB_COUNT = MessageSender.values().length;

    private List<DialogsFragment> fragments = new ArrayList<>();

    public ChatTabsAdapter(FragmentManager fm) {
        super(fm);

        for (int i = 0; i < TAB_COUNT; i++) {
            // Every fragment is created here, so getItem never builds one and always returns these
            // instances.
            fragments.add(ChatDialogFragmentBuilder.newInstance(MessageSender.valueOf(i)));
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Returns the adapter's own list, so changes to it affect what getItem returns.
     */
    public List<DialogsFragment> getFragments() {
        return fragments;
    }

}
