/*
 * Checks whether a newer app version is published by fetching the store page, cutting the version
 * text out of its HTML and comparing it with a fixed current version. The result arrives as a
 * Single of VersionInfo, while remindLater and skipVersion only write preferences.
 */
package com.dravetra.chat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dravetra.chat.model.version.VersionInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import rx.Single;

public class UpdateChecker {
    private final Context context;
    private final OkHttpClient httpClient;

    public UpdateChecker(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    /**
     * Returns 1 when newestVersion is higher, -1 when oldVersion is higher and 0 when they are
     * equal, comparing dot-separated parts as numbers: 0.30 vs 0.31 gives 1, 0.30 vs 0.3 gives -1
     * since 30 > 3, and 1.2 vs 1.2.1 gives 1 because the longer one wins. A non-numeric part
     * throws NumberFormatException.
     */
    private int compareVersions(String oldVersion, String newestVersion) {
        String[] first = oldVersion.split("\\.");
        String[] second = newestVersion.split("\\.");

        for (int i = 0, n = Math.min(first.length, second.length); i < n; i++) {
            int firstPart = Integer.valueOf(first[i]);
            int secondPart = Integer.valueOf(second[i]);
            if (firstPart > secondPart) return -1;
            if (firstPart < secondPart) return 1;
        }

        if (first.length == second.length)
            return 0;
        return first.length <= second.length ? 1 : -1;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public Single<VersionInfo> checkLatestVersion() {
        // The URL template can be overridden by the chat.store.url system property and is filled
        // with the package name and the device's language.
        final String url = String.format(System.getProperty("chat.store.url", "https://play.google.com/store/apps/details?id=%s&hl=%s"), "com.dravetra.newchat", Locale.getDefault().getLanguage());

        // defer runs the blocking request anew on each subscription, on whatever thread
        // subscribes.
        return Single.defer(() -> {
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Response response = httpClient.newCall(requestBuilder.build()).execute();
                String page = response.body().string();
                if (response.code() != 200 || TextUtils.isEmpty(page))
                    return Single.error(new IOException("Failed to get version, status code: " + response.code()));
                String tag = "itemprop=\"softwareVersion\">";
                int start = page.indexOf(tag);
                if (start == -1)
                    return Single.error(new IOException("Failed to get version: cannot get tag"));

                start += tag.length();
                int length = 20; // неизвестный формат версии. будем надеяться на случшее.
                int end = page.indexOf('<', start);
                // The version text must end at a '<' within 20 characters of the tag; for example,
                // '> 0.31 </' yields 0.31 after trim.
                if (end == -1 || end > start + length)
                    return Single.error(new IOException("Failed to get version"));
                String version = page.substring(start, end).trim();

                String currentVersion = "0.30";
                // An update is reported only when the page version is strictly higher.
                boolean updateAvailable = compareVersions(currentVersion, version) > 0;

                return Single.just(new VersionInfo(
                        currentVersion,
                        version,
                        updateAvailable
                ));
            } catch (NumberFormatException | IOException e) {
                return Single.error(e);
            }
        });
    }

    public boolean isUpdateAvailableDisabled() {
        return false;
    }

    public void remindLater() {
        Calendar calendar = Calendar.getInstance();
        // Stores the moment three days from now, in epoch milliseconds.
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        getPrefs().edit().putLong("remind_date", calendar.getTimeInMillis()).apply();
    }

    public void skipVersion() {
        getPrefs().edit().putString("skip", "0.30").apply();
    }
}
