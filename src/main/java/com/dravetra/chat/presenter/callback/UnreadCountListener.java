/*
 * A callback that takes an unread count together with its MessageSender value.
 */
package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.attachment.MessageSender;

public interface UnreadCountListener {
    void setUnreadCount(MessageSender chatType, int count);
}
