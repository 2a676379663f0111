/*
 * Overrides the app language from the device language using the lang_map string array. The first
 * entry whose text before '|' equals the default locale's language supplies the code after the
 * '|'. For example, with the device in "de" and an entry "de|en", the app switches to "en". With
 * no match nothing changes, and any entry checked before a match that lacks '|' throws.
 */
package com.dravetra.chat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dravetra.newchat.R;

import java.util.Locale;

public class LocaleUtils {
    public static void applyLanguage(Context ctx) {
        Resources resources = ctx.getResources();

        String defaultLanguage = Locale.getDefault().getLanguage();
        // Each lang_map entry has the form "deviceLanguage|appLanguage".
        String[] langMap = resources.getStringArray(R.array.lang_map);

        String appCode = null;
        for (String map : langMap) {
            int pos = map.indexOf('|');
            if (pos == -1) {
                throw new RuntimeException("Invalid lang mapping format");
            }
            String deviceCode = map.substring(0, pos);
            String mappedCode = map.substring(pos + 1);
            if (deviceCode.equals(defaultLanguage)) {
                appCode = mappedCode;
                break;
            }
        }

        if (appCode != null) {
            // Both the process default and the resources configuration change. A later call
            // therefore matches against the already mapped language.
            Locale.setDefault(new Locale(appCode));
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(new Locale(appCode));
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}
