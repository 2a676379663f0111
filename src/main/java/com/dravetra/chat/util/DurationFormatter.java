package com.dravetra.chat.util;

import android.content.Context;

import com.dravetra.newchat.R;

public class DurationFormatter {
    /**
     * Example: 3725 gives "1 h 2 min 5 sec". Hours show only when minutes are non-zero, so 3600
     * gives just "0 sec".
     */
    public static String formatDuration(Context context, long totalSeconds) {
        String result = context.getString(R.string.x_sec_, totalSeconds % 60);
        long rem = (totalSeconds / 60) % 60;
        if (rem > 0) {
            result = context.getString(R.string.x_min_, rem) + " " + result;

            rem = totalSeconds / 3600;
            if (rem > 0) {
                result = context.getString(R.string.x_h_, rem) + " " + result;
            }
        }
        return result;
    }

}
