/*
 * Base binding for a file message row. It keeps one final reference for each child view, so
 * callers reach the views without findViewById. A subclass passes the views in. The constructor
 * hands the binding component, the root and the local field count to ViewDataBinding, then stores
 * the views.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the file message row views; the root LinearLayout is layoutMessage.
 */
public abstract class FileItemBinding extends ViewDataBinding {
    public final ImageButton cancelButton;
    public final ImageView fileIcon;
    /**
     * A CircleImageView, so the avatar is drawn inside a circle.
     */
    public final CircleImageView avatarView;
    public final LinearLayout layoutMessage;
    public final LinearLayout layoutBalloon;
    public final ProgressBar progressBar;
    public final TextView pendingIcon;
    public final TextView fileName;
    public final TextView progressText;
    public final TextView textTime;
    public final TextView textTitle;

    /**
     * Protected, so only a concrete subclass that has the inflated views calls it. Views must be
     * passed in parameter order. Swapping two views of the same type, such as two TextViews, still
     * compiles but binds the wrong view.
     */
    protected FileItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageButton cancelButton, ImageView fileIcon, CircleImageView avatarView, LinearLayout layoutMessage, LinearLayout layoutBalloon, ProgressBar progressBar, TextView pendingIcon, TextView fileName, TextView progressText, TextView textTime, TextView textTitle) {
        // The base class is set up first; ViewDataBinding uses _localFieldCount for the observable
        // fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.fileIcon = fileIcon;
        this.avatarView = avatarView;
        this.layoutMessage = layoutMessage;
        this.layoutBalloon = layoutBalloon;
        this.progressBar = progressBar;
        this.pendingIcon = pendingIcon;
        this.fileName = fileName;
        this.progressText = progressText;
        this.textTime = textTime;
        this.textTitle = textTitle;
    }
}
