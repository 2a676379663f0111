/*
 * Base binding that holds a logo ImageView and a title TextView as public final fields and
 * forwards the component, root and local field count to ViewDataBinding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class LogoTitleBinding extends ViewDataBinding {
    public final ImageView logoImage;
    public final TextView titleText;

    protected LogoTitleBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView logoImage
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.titleText = titleText;
    }
}
