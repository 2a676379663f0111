package com.dravetra.chat.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {
    /**
     * True for a non-empty string of the form name@domain.tld.
     */
    public static boolean isValid(String email) {
        // TextUtils.isEmpty also covers null, so a null email returns false before the matcher
        // runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
