/*
 * Base binding for a date filter panel that exposes the start and end date buttons, the time
 * controls container and the date switch as public final fields. A subclass passes the views in
 * the constructor's parameter order, and the component, root and local field count go straight to
 * ViewDataBinding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

public abstract class FilterBinding extends ViewDataBinding {
    public final Button buttonEndDate;
    public final Button buttonStartDate;
    public final LinearLayout layoutTimeControls;
    public final Switch switchFilterDate;

    protected FilterBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button buttonEndDate
        , Button buttonStartDate
        , ImageView imageHistory
        , LinearLayout layoutTimeControls
        , Switch switchFilterDate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonEndDate = buttonEndDate;
        this.buttonStartDate = buttonStartDate;
        this.layoutTimeControls = layoutTimeControls;
        this.switchFilterDate = switchFilterDate;
    }
}
