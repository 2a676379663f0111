/*
 * Packs the arguments a VisitorFragment needs into a Bundle and reads them back into its
 * package-private fields. The constructor takes the required chat, chatId and visitor;
 * withParticipants adds the optional user map; build attaches the bundle. injectArguments throws
 * IllegalStateException when the bundle or a required key is missing, and fills participants only
 * when its key is present. The string keys must match between writing and reading.
 */
package com.dravetra.chat.conversation2;

import android.os.Bundle;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.model.user.UserMap;

public final class VisitorFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    public VisitorFragmentBuilder(Conversation chat, String chatId, ChatUser visitor) {
        // Conversation, ChatUser and UserMap go in as Parcelables, so each must implement
        // Parcelable.
        mArguments.putParcelable("chat", chat);
        mArguments.putString("chatId", chatId);
        mArguments.putParcelable("visitor", visitor);
    }

    public VisitorFragmentBuilder withParticipants(UserMap users) {
        mArguments.putParcelable("users", users);
        return this;
    }

    /**
     * Each call makes a new fragment and attaches this builder's argument bundle.
     */
    public VisitorFragment build() {
        VisitorFragment fragment = new VisitorFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    public static final void injectArguments(VisitorFragment fragment) {
        Bundle args = fragment.getArguments();
        // A fragment created without the builder has no arguments and fails here.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // containsKey checks presence only, so a null chatId passed to the constructor still
        // passes the check and is assigned as null.
        if (!args.containsKey("chatId")) {
            throw new IllegalStateException("required argument chatId is not set");
        }

        fragment.chatId = args.getString("chatId");

        if (!args.containsKey("chat")) {
            throw new IllegalStateException("required argument chat is not set");
        }

        fragment.chat = (Conversation) args.getParcelable("chat");

        if (!args.containsKey("visitor")) {
            throw new IllegalStateException("required argument visitor is not set");
        }

        fragment.visitor = (ChatUser) args.getParcelable("visitor");

        if (args != null && args.containsKey("users")) {
            // participants is optional, so a missing key leaves the field unchanged instead of
            // throwing.
            fragment.participants = (UserMap) args.getParcelable("users");
        }
    }
}
