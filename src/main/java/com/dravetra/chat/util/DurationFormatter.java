/*
 * Formats a count of seconds into localized hour, minute and second parts.
 */
package com.dravetra.chat.util;

import android.content.Context;

import com.dravetra.newchat.R;

public class DurationFormatter {
    /**
     * Example: 3725 gives "1 h 2 min 5 sec", and 3600 gives "1 h 0 min 0 sec".
     */
    public static String formatDuration(Context context, long totalSeconds) {
        String result = context.getString(R.string.x_sec_, totalSeconds % 60);
        long rem = (totalSeconds / 60) % 60;
        // Below 60 seconds only the seconds part appears, so 45 gives just the seconds string;
        // hours don't wrap, so 90000 gives 25 h.
        if (totalSeconds >= 60) {
            result = context.getString(R.string.x_min_, rem) + " " + result;

            rem = totalSeconds / 3600;
            if (rem > 0) {
                result = context.getString(R.string.x_h_, rem) + " " + result;
            }
        }
        return result;
    }

}
