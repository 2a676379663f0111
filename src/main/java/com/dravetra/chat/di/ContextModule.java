/*
 * Holds the Context supplied at construction and returns that same object on every request.
 */
package com.dravetra.chat.di;

import android.content.Context;

public class ContextModule {

    private Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

}
