/*
 * Extends ChatBaseView with nine callbacks for screen state: whole String-keyed maps of messages,
 * upload tasks and download tasks, single ChangeEvent updates for one DownloadTask, a boxed
 * connection flag, an unread count, firstLoad and setData. ChatEventView extends it in turn.
 */
package com.dravetra.chat.presenter;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

import java.util.Map;

public interface ChatScreen extends ChatBaseView {

    void setChatMessages(Map<String, ChatMessage> chatMessages);

    void setUploadProgresses(Map<String, DownloadTask> uploadProgresses);

    void firstLoad();

    void updateConnectedState(Boolean connected);

    void setDownloadProgresses(Map<String, DownloadTask> downloadProgresses);

    void handleDownloadProgress(ChangeEvent<DownloadTask> progressEvent);

    void setUnreadChatsCount(int unreadChatsCount);

    void handleUploadProgress(ChangeEvent<DownloadTask> progressEvent);

    void setData(String key, Map<String, ChatUser> screens, Conversation chatEvent);
}
