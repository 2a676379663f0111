package com.dravetra.chat.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * Hides the soft keyboard from whichever view of the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives the activity's window token, so the
        // keyboard can be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first, because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        getManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
