/*
 * Values of ChatMessage.type and of Conversation.userActivity, both parcelled by ordinal;
 * isStacked is true for text, image, file, system and crm only.
 */
package com.dravetra.chat.conversation;

public enum MessageType {
    text,
    image,
    file,
    joined,
    left,
    crm,
    invitation,
    system;

    public boolean isStacked() {
        return this ==  text ||
                this == image ||
                this == file ||
                this == system ||
                this == crm;
    }
}
