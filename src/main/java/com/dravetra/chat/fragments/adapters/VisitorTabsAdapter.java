package com.dravetra.chat.fragments.adapters;

import b.b.e.a.i_2;
import b.b.e.a.n;
import b.b.e.a.r;

import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.conversation2.ChatDialogFragmentBuilder;
import com.dravetra.chat.conversation2.DialogsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One dialogs page per MessageSender value, in enum order.
 */
public class VisitorTabsAdapter extends r {

    private static final int TAB_COUNT = MessageSender.values().length;

    private List<DialogsFragment> fragments = new ArrayList<>();

    public VisitorTabsAdapter(n fm) {
        super(fm);

        for (int i = 0; i < TAB_COUNT; i++) {
            // Fragments are built once here and kept, so getFragments returns the same instances
            // the pager shows.
            fragments.add(ChatDialogFragmentBuilder.newInstance(MessageSender.valueOf(i)));
        }
    }

    @Override
    public int c() {
        return TAB_COUNT;
    }

    @Override
    public i_2 p(int i) {
        return fragments.get(i);
    }

    public List<DialogsFragment> getFragments() {
        return fragments;
    }

}
