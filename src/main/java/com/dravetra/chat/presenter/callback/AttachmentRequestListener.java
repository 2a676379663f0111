/*
 * Callback through which a screen asks its host to pick an attachment of a given type.
 */
package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.attachment.AttachmentType;

public interface AttachmentRequestListener {
    void requestAttachment(AttachmentType type);
}
