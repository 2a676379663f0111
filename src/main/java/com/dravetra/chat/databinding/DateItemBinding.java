/*
 * Holds the single date text view of a date row, stored once by the protected constructor in a
 * public final field.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class DateItemBinding extends ViewDataBinding {
    public final TextView textDate;

    protected DateItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView textDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textDate = textDate;
    }
}
