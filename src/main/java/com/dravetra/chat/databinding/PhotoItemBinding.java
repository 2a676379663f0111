/*
 * Holds a photo row's round image, time text and title text, each stored once by the protected
 * constructor.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class PhotoItemBinding extends ViewDataBinding {
    public final CircleImageView imagePhoto;
    public final TextView textTime;
    public final TextView textTitle;

    /**
     * The parameter order is image, time, title, and subclasses must follow it.
     */
    protected PhotoItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView imagePhoto, TextView textTime, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imagePhoto = imagePhoto;
        this.textTime = textTime;
        this.textTitle = textTitle;
    }
}
