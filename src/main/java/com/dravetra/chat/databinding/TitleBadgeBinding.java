/*
 * Holds the title and badge text views of a title row, set once by the protected constructor,
 * badge first and then title.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class TitleBadgeBinding extends ViewDataBinding {
    public final TextView textBadge;
    public final TextView textTitle;

    protected TitleBadgeBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView textBadge, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textBadge = textBadge;
        this.textTitle = textTitle;
    }
}
