package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.e0;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class a {
    /**
     * This static lock guards creation of the single shared instance, while field a guards reads
     * of the preferences.
     */
    private static final Lock c = new ReentrantLock();
    private static a d = null;
    private final Lock a;
    private final SharedPreferences b;

    private a(Context context) {
        this.a = new ReentrantLock();
        // Mode 0 is MODE_PRIVATE.
        this.b = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a b(Context context) {
        e0.c(context);
        c.lock();

        a instance;
        try {
            if(d == null) {
                // The application context is kept so the singleton does not hold on to the
                // caller's context.
                d = new a(context.getApplicationContext());
            }

            instance = d;
        } finally {
            c.unlock();
        }

        return instance;
    }

    /**
     * Builds a preference key, e.g. ("googleSignInAccount", "42") gives "googleSignInAccount:42".
     * A null part becomes "null". The builder is sized to the exact total length.
     */
    private static String e(String prefix, String suffix) {
        String first = String.valueOf(prefix);
        String separator = String.valueOf(":");
        String second = String.valueOf(suffix);
        return (new StringBuilder(first.length() + separator.length() + second.length())).append(first).append(separator).append(second).toString();
    }

    private final String d(String key) {
        this.a.lock();

        String value;
        try {
            value = this.b.getString(key, (String)null);
        } finally {
            this.a.unlock();
        }

        return value;
    }

    /**
     * A null or empty id, no stored entry, or a JSONException all yield null.
     */
    private final GoogleSignInAccount c(String id) {
        if(TextUtils.isEmpty(id)) {
            return null;
        }
        String json = this.d(e("googleSignInAccount", id));
        if(json != null) {
            try {
                return GoogleSignInAccount.D(json);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Two reads: first the stored default id, then the account entry stored under that id. This
     * returns null when no default id exists.
     */
    public final GoogleSignInAccount a() {
        return this.c(this.d("defaultGoogleSignInAccount"));
    }
}
