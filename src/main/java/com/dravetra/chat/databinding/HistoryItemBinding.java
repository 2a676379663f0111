/*
 * Base binding for a history list row. It exposes the group and message-prefix icons, the operator
 * avatar, the content container and the date, emoji-capable last-message, loading, status and
 * title texts as public final fields. The constructor forwards the component, root and local field
 * count to ViewDataBinding and assigns the views. Right after storing the nested avatar binding,
 * it registers itself as that binding's container.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Binding for a history list row. It embeds an avatar binding and drops the message and title
 * layouts, which are passed in but not stored.
 */
public abstract class HistoryItemBinding extends ViewDataBinding {
    public final ImageView imageGroup;
    public final ImageView imageMessagePrefix;
    public final CircleImageView imageOperatorAvatar;
    public final RelativeLayout contentLayout;
    public final TextView dateText;
    public final EmojiconTextView lastMessageText;
    public final TextView loadingText;
    public final TextView statusText;
    public final TextView titleText;
    public final AvatarBinding avatarLayout;

    protected HistoryItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView imageGroup
        , ImageView imageMessagePrefix
        , CircleImageView imageOperatorAvatar
        , AvatarBinding avatarLayout
        , RelativeLayout contentLayout
        , LinearLayout messageLayout
        , RelativeLayout titleLayout
        , TextView dateText
        , EmojiconTextView lastMessageText
        , TextView loadingText
        , TextView statusText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageGroup = imageGroup;
        this.imageMessagePrefix = imageMessagePrefix;
        this.imageOperatorAvatar = imageOperatorAvatar;
        this.avatarLayout = avatarLayout;
        // Uses the field assigned just above it, so that assignment has to stay before this call.
        setContainedBinding(this.avatarLayout);
        this.contentLayout = contentLayout;
        this.dateText = dateText;
        this.lastMessageText = lastMessageText;
        this.loadingText = loadingText;
        this.statusText = statusText;
        this.titleText = titleText;
    }
}
