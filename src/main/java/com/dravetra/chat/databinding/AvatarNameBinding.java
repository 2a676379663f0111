/*
 * Base binding that pairs a name TextView with a nested AvatarBinding; the constructor forwards
 * its first three arguments to ViewDataBinding, stores both views and calls setContainedBinding so
 * that this binding becomes the container of the avatar binding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class AvatarNameBinding extends ViewDataBinding {
    public final TextView nameText;
    public final AvatarBinding layoutAvatar;

    protected AvatarNameBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AvatarBinding layoutAvatar
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAvatar = layoutAvatar;
        setContainedBinding(this.layoutAvatar);
        this.nameText = nameText;
    }
}
