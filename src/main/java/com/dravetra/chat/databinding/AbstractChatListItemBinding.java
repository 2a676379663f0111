/*
 * Gives a chat list row typed access to its views, which sit inside a swipe container. The
 * constructor receives views from a concrete subclass and stores them in final public fields. The
 * avatar arrives as its own binding object rather than as a view, and is registered as a child so
 * that its rebinding is driven through this row's binding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public abstract class AbstractChatListItemBinding extends ViewDataBinding {

    public final Button buttonFinish;
    public final Button buttonLeave;
    public final Button buttonNoAnswerRequired;
    public final ImageView imageBlocked;
    public final ImageView imageGroup;
    public final ImageView imageMessagePrefix;
    public final CircleImageView imageOperatorAvatar;
    public final ImageView imageStatus;
    /**
     * The avatar is an included layout, so it is exposed as a nested binding. Reach its views
     * through this object, not by an id lookup on the row.
     */
    public final AvatarBinding layoutAvatar;
    public final RelativeLayout layoutContent;
    public final LinearLayout layoutItemBg;

    public final View splitterFull;
    public final View splitterPartial;
    public final SwipeLayout swipeLayout;
    public final TextView textDate;
    public final EmojiconTextView textLastMessage;
    public final TextView textTitle;
    public final TextView textUnreadCount;
    public final TextView textWaitTime;

    /**
     * Arguments are taken positionally from the subclass's mapped array, so their order must match
     * the casts in ChatListItemBinding exactly. A swapped pair of same-typed arguments, such as
     * two of the buttons, would still compile but wire the wrong view.
     */
    protected AbstractChatListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout bottomWrapper
            , Button buttonFinish
            , Button buttonLeave
            , Button buttonNoAnswerRequired
            , ImageView imageBlocked
            , ImageView imageGroup
            , ImageView imageMessagePrefix
            , CircleImageView imageOperatorAvatar
            , ImageView imageStatus
            , AvatarBinding layoutAvatar
            , RelativeLayout layoutContent
            , LinearLayout layoutItemBg
            , LinearLayout layoutMessage
            , RelativeLayout layoutTitle
            , View splitterFull
            , View splitterPartial
            , SwipeLayout swipeLayout
            , TextView textDate
            , EmojiconTextView textLastMessage
            , TextView textTitle
            , TextView textUnreadCount
            , TextView textWaitTime
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonFinish = buttonFinish;
        this.buttonLeave = buttonLeave;
        this.buttonNoAnswerRequired = buttonNoAnswerRequired;
        this.imageBlocked = imageBlocked;
        this.imageGroup = imageGroup;
        this.imageMessagePrefix = imageMessagePrefix;
        this.imageOperatorAvatar = imageOperatorAvatar;
        this.imageStatus = imageStatus;
        this.layoutAvatar = layoutAvatar;
        // This must follow the assignment above. It marks the avatar binding as contained by this
        // one, so a rebind the avatar requests is passed up to the row and runs when the row
        // executes its bindings.
        setContainedBinding(this.layoutAvatar);
        this.layoutContent = layoutContent;
        this.layoutItemBg = layoutItemBg;
        this.splitterFull = splitterFull;
        this.splitterPartial = splitterPartial;
        this.swipeLayout = swipeLayout;
        this.textDate = textDate;
        this.textLastMessage = textLastMessage;
        this.textTitle = textTitle;
        this.textUnreadCount = textUnreadCount;
        this.textWaitTime = textWaitTime;
    }
}
