package com.hannesdorfmann.fragmentargs;

import com.dravetra.chat.ui.fragment.auth.FranchiseFragment;
import com.dravetra.chat.ui.fragment.auth.FranchiseFragmentBuilder;
import com.dravetra.chat.conversation2.ChatDialogFragmentBuilder;
import com.dravetra.chat.conversation2.ChatFragment;
import com.dravetra.chat.conversation2.ChatFragmentBuilder;
import com.dravetra.chat.conversation2.VisitorFragment;
import com.dravetra.chat.conversation2.VisitorFragmentBuilder;
import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.conversation2.LiveChatFragmentBuilder;
import com.dravetra.chat.conversation2.DialogsFragment;

public final class AutoFragmentArgInjector implements FragmentArgsInjector {
    @Override
    public void inject(Object object) {
        // A null argument throws NullPointerException here.
        Class cls = object.getClass();
        // Read once per call. It is null for anonymous and local classes, which then match no
        // branch.
        String canonicalName = cls.getCanonicalName();
        // Compares the binary name with the canonical name. These agree only for top-level
        // classes, so a nested fragment class would never match. Only the exact runtime class is
        // matched, and subclasses get nothing injected.
        if (VisitorFragment.class.getName().equals(canonicalName)) {
            VisitorFragmentBuilder.injectArguments((VisitorFragment) object);
        } else if (ChatFragment.class.getName().equals(canonicalName)) {
            ChatFragmentBuilder.inject((ChatFragment) object);
        } else if (FranchiseFragment.class.getName().equals(canonicalName)) {
            FranchiseFragmentBuilder.inject((FranchiseFragment) object);
        } else if (DialogsFragment.class.getName().equals(canonicalName)) {
            // DialogsFragment is filled by ChatDialogFragmentBuilder, whose name does not follow
            // the fragment's.
            ChatDialogFragmentBuilder.inject((DialogsFragment) object);
        } else if (LiveChatFragment.class.getName().equals(canonicalName)) {
            // This builder exposes inject rather than injectArguments.
            LiveChatFragmentBuilder.inject((LiveChatFragment) object);
        }
    }
}
