/*
 * Returns what c.f.a.c_2.h builds from Firebase's ".info/connected" reference, with values typed
 * as Boolean.
 */
package com.dravetra.chat.util;

import com.google.firebase.database.FirebaseDatabase;

import rx.Observable;

public class ConnectionObserver {
    public static Observable<Boolean> observe() {
        return c.f.a.c_2.h(FirebaseDatabase.getInstance().getReference(".info/connected"), Boolean.class);
    }
}
