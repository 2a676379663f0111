package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.attachment.MessageSender;

public interface MessageStatusListener {
    void onMessageStatusChanged(MessageSender message, int newStatus);
}
