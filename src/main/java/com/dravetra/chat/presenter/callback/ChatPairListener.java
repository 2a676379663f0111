/*
 * Callbacks for three chat row actions, each given a String paired with its Conversation.
 */
package com.dravetra.chat.presenter.callback;

import android.util.Pair;

import com.dravetra.chat.conversation.Conversation;

public interface ChatPairListener {
    void onFinishClicked(Pair<String, Conversation> pair);

    void onNoAnswerRequiredClicked(Pair<String, Conversation> pair);

    void onLeaveClicked(Pair<String, Conversation> pair);
}
