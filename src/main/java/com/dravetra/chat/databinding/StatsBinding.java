/*
 * Base binding for a three-figure statistics block that keeps the finished, missed and total
 * TextViews as public final fields and forwards the component, root and local field count to
 * ViewDataBinding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class StatsBinding extends ViewDataBinding {
    public final TextView textFinished;
    public final TextView textMissed;
    public final TextView textTotal;

    protected StatsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView textFinished
        , TextView textMissed
        , TextView textTotal
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textFinished = textFinished;
        this.textMissed = textMissed;
        this.textTotal = textTotal;
    }
}
