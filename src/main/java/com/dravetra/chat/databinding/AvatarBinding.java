/*
 * Base avatar binding that keeps two public final views, a circular photo image and a status
 * image, which a subclass supplies after the component, root view and local field count it
 * forwards to ViewDataBinding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AvatarBinding extends ViewDataBinding {
    public final CircleImageView avatarImage;
    public final ImageView statusImage;

    protected AvatarBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarImage
        , ImageView statusImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.statusImage = statusImage;
    }
}
