/*
 * Holds the views of a message balloon row: the root, the balloon and message containers, an
 * image, a round photo, and the title and time texts. The protected constructor stores each one
 * once in a public final field, taking them in a fixed positional order.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class MessageBalloonBinding extends ViewDataBinding {
    public final ImageView image;
    public final CircleImageView imagePhoto;
    public final LinearLayout rootLayout;
    public final LinearLayout layoutBalloon;
    public final LinearLayout layoutMessage;
    public final TextView textTime;
    public final TextView textTitle;

    /**
     * Subclasses must match this order, which puts the image first and the root third.
     */
    protected MessageBalloonBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView image, CircleImageView imagePhoto, LinearLayout rootLayout, LinearLayout layoutBalloon, LinearLayout layoutMessage, TextView textTime, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.imagePhoto = imagePhoto;
        this.rootLayout = rootLayout;
        this.layoutBalloon = layoutBalloon;
        this.layoutMessage = layoutMessage;
        this.textTime = textTime;
        this.textTitle = textTitle;
    }
}
