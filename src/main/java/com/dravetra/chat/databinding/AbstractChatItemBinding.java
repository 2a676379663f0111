/*
 * Holds typed references to the views of a chat message row, so callers reach each view through a
 * final field instead of looking it up by id. A concrete subclass maps the inflated layout and
 * passes the views into the protected constructor. No variables are declared here.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public abstract class AbstractChatItemBinding extends ViewDataBinding {

    public final CircleImageView imagePhoto;
    public final LinearLayout layoutRoot;

    public final LinearLayout layoutMessage;
    public final EmojiconTextView textMessage;
    public final TextView textTime;
    public final TextView textTitle;
    public final TextView textTitleAuto;

    /**
     * Each view is stored exactly as handed over, and the subclass decides which mapped slot
     * becomes which field. localFieldCount tells the base class how many observable fields it
     * tracks; ChatItemBinding passes zero.
     */
    protected AbstractChatItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , CircleImageView imagePhoto
            , LinearLayout layoutRoot
            , LinearLayout layoutMessage
            , EmojiconTextView textMessage
            , TextView textTime
            , TextView textTitle
            , TextView textTitleAuto
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imagePhoto = imagePhoto;
        this.layoutRoot = layoutRoot;
        this.layoutMessage = layoutMessage;
        this.textMessage = textMessage;
        this.textTime = textTime;
        this.textTitle = textTitle;
        this.textTitleAuto = textTitleAuto;
    }
}
