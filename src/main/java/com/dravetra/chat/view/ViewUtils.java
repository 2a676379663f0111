package com.dravetra.chat.view;

import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Enables or disables every view inside the group, at any depth: a disabled layout alone
     * still lets its fields and buttons take input.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the children change. The group itself keeps its own enabled state.
            group.getChildAt(i).setEnabled(enabled);
            // Recurses into nested groups, so a field any number of layouts deep is reached too.
            if (group.getChildAt(i) instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) group.getChildAt(i), enabled);
            }
        }
    }
}
