package com.dravetra.chat.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {
    /**
     * Puts plain text on the system clipboard under the given label.
     */
    public static void copy(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces the current primary clip. The label describes the clip, while text is what
        // gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
