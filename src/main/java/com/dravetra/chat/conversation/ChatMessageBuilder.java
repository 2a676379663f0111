/*
 * Collects ChatMessage field values through chained setters, each storing its argument and
 * returning the same builder so calls can be strung together. createChatMessage builds a new
 * ChatMessage on every call from the values held at that moment, so one builder can produce
 * several messages. The builder makes no copies: the attributes map goes to each message by
 * reference.
 */
package com.dravetra.chat.conversation;

import java.util.Map;

public class ChatMessageBuilder {

    private MessageType type;
    private MessageSubType subType;
    private String sender;
    private MessageStatus status;
    private String text;
    private String preview;
    private String url;
    private String filename;
    private String icon;
    private Long messageId;
    private Long size;
    private Map<String, String> attributes;
    private String target;
    private String messageTarget;
    private Long attachmentIndex;

    public ChatMessageBuilder attachmentIndex(Long attachmentIndex) {
        this.attachmentIndex = attachmentIndex;
        return this;
    }

    /**
     * Stores the caller's map itself, so later changes to that map appear in every message built
     * from this builder, including ones already created.
     */
    public ChatMessageBuilder attributes(Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

    /**
     * Uses the twelve-argument constructor; any of those fields left unset on the builder are
     * passed as null.
     */
    public ChatMessage createChatMessage() {
        return new ChatMessage(type, subType, sender, status, text, preview, url, filename, icon, size, attributes, target);
    }

    public ChatMessageBuilder filename(String filename) {
        this.filename = filename;
        return this;
    }

    public ChatMessageBuilder icon(String icon) {
        this.icon = icon;
        return this;
    }

    public ChatMessageBuilder messageId(Long id) {
        this.messageId = id;
        return this;
    }

    public ChatMessageBuilder messageTarget(String messageTarget) {
        this.messageTarget = messageTarget;
        return this;
    }

    public ChatMessageBuilder preview(String preview) {
        this.preview = preview;
        return this;
    }

    public ChatMessageBuilder sender(String sender) {
        this.sender = sender;
        return this;
    }

    public ChatMessageBuilder size(Long size) {
        this.size = size;
        return this;
    }

    public ChatMessageBuilder status(MessageStatus status) {
        this.status = status;
        return this;
    }

    public ChatMessageBuilder subType(MessageSubType subType) {
        this.subType = subType;
        return this;
    }

    public ChatMessageBuilder target(String target) {
        this.target = target;
        return this;
    }

    public ChatMessageBuilder text(String text) {
        this.text = text;
        return this;
    }

    public ChatMessageBuilder type(MessageType type) {
        this.type = type;
        return this;
    }

    public ChatMessageBuilder url(String url) {
        this.url = url;
        return this;
    }

}
