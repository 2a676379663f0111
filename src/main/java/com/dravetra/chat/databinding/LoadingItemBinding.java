/*
 * Holds a loading row's root layout, progress bar and text view, each set once by the protected
 * constructor. Because the root is a field here, a subclass can reach it without keeping a copy of
 * its own.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class LoadingItemBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final ProgressBar progress;
    public final TextView text;

    /**
     * Subclasses pass the root first, then the progress bar, then the text.
     */
    protected LoadingItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ProgressBar progress, TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progress = progress;
        this.text = text;
    }
}
