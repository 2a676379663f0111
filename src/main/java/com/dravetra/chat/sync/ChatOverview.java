/*
 * Bundles a chats listing from the server: widget entries, conversations, a map of chat users
 * keyed by string, and the "chat_stat" totals held as historyStat. Jackson fills it once through
 * the constructor, and the getters only return what was read.
 */
package com.dravetra.chat.sync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOverview {
    /**
     * Typed as List<Object>, so Jackson fills it with its generic forms (maps, lists, strings and
     * numbers) rather than a dedicated widget class.
     */
    private final List<Object> chatWidgets;
    private final List<Conversation> chats;
    private final Map<String, ChatUser> users;
    private final ChatStat historyStat;

    public ChatOverview(
            @JsonProperty("chat_widgets") List<Object> chatWidgets,
            @JsonProperty("chats") List<Conversation> chats,
            @JsonProperty("users") Map<String, ChatUser> users,
            @JsonProperty("chat_stat") ChatStat historyStat
    ) {
        this.chatWidgets = chatWidgets;
        this.chats = chats;
        this.users = users;
        this.historyStat = historyStat;
    }

    public List<Object> getChatWidgets() {
        return chatWidgets;
    }

    public List<Conversation> getChats() {
        return chats;
    }

    public ChatStat getHistoryStat() {
        return historyStat;
    }

    public Map<String, ChatUser> getUsers() {
        return users;
    }
}
