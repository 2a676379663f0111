/*
 * Returns what c.f.a.c_2.h builds from Firebase's ".info/serverTimeOffset" reference, with values
 * typed as Long.
 */
package com.dravetra.chat.util;

import com.google.firebase.database.FirebaseDatabase;

import rx.Observable;

public class ServerTimeOffset {
    public static Observable<Long> observe() {
        return c.f.a.c_2.h(FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset"), Long.class);
    }
}
