/*
 * Two-valued enum separating image attachments from document attachments.
 */
package com.dravetra.chat.attachment;

/**
 * Attachment types
 */
public enum AttachmentType {
    IMAGE,
    DOCUMENT
}
