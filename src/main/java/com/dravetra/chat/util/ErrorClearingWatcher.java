/*
 * Hides a TextInputLayout's error when its text changes, but only if an error is currently set.
 */
package com.dravetra.chat.util;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;

public class ErrorClearingWatcher extends SimpleTextWatcher {
    private final TextInputLayout inputLayout;

    public ErrorClearingWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (inputLayout.getError() != null) {
            inputLayout.setErrorEnabled(false);
        }
    }
}
