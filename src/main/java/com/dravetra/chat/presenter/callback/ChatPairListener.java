package com.dravetra.chat.presenter.callback;

import android.util.Pair;

import com.dravetra.chat.conversation.Conversation;

public interface ChatPairListener {
    void onPairAdded(Pair<String, Conversation> pair);

    void onPairUpdated(Pair<String, Conversation> pair);

    void onPairRemoved(Pair<String, Conversation> pair);
}
