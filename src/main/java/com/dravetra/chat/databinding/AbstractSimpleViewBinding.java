/*
 * A minimal binding base that exposes a single content view, handed in by a subclass, alongside
 * the standard data binding state.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AbstractSimpleViewBinding extends ViewDataBinding {

    public final View contentView;

    protected AbstractSimpleViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , View contentView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }
}
