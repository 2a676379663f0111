package com.dravetra.chat.view;

import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Enables or disables every direct child of the group.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }
}
