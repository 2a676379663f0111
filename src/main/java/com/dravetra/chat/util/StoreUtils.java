package com.dravetra.chat.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreUtils {
    /**
     * Opens the app's page in the store app, or in a browser when no store app is installed.
     */
    public static void openStorePage(Context context, String packageName) {
        // A market: URI opens only in an app that handles the scheme. With none installed,
        // startActivity throws ActivityNotFoundException.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // This fallback has no catch, so if no browser handles it either, the exception
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
