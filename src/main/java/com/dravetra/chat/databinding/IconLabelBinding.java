/*
 * Base binding that holds an icon ImageView and a label TextView as public final fields and
 * forwards the component, root and local field count to ViewDataBinding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class IconLabelBinding extends ViewDataBinding {
    public final ImageView imageIcon;
    public final TextView labelText;

    protected IconLabelBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView imageIcon
        , TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageIcon = imageIcon;
        this.labelText = labelText;
    }
}
