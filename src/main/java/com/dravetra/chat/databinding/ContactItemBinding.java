/*
 * Holds typed references to a contact row's photo, email and name views, each set once by the
 * protected constructor in its parameter order.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ContactItemBinding extends ViewDataBinding {
    public final CircleImageView imagePhoto;
    public final TextView textEmail;
    public final TextView textName;

    /**
     * Subclasses pass the views by position: the photo, then the email, then the name.
     */
    protected ContactItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView imagePhoto, TextView textEmail, TextView textName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imagePhoto = imagePhoto;
        this.textEmail = textEmail;
        this.textName = textName;
    }
}
