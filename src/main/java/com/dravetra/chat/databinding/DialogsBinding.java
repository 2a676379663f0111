/*
 * Holds the RecyclerView of a dialogs screen, received by the protected constructor and stored
 * once in a public final field.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DialogsBinding extends ViewDataBinding {
    public final RecyclerView recyclerDialogs;

    protected DialogsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerDialogs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerDialogs = recyclerDialogs;
    }
}
