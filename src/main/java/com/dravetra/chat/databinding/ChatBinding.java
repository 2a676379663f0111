/*
 * Holds typed references to the views of the chat screen so callers can reach them without looking
 * them up by id, plus the nested binding for the avatar layout included in it. A concrete subclass
 * finds the views in the inflated tree and passes them to the protected constructor in a fixed
 * positional order. The constructor stores the ones it keeps in public final fields. Each field is
 * assigned once and has no setter, so it keeps pointing at the same view object for the life of
 * the binding.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public abstract class ChatBinding extends ViewDataBinding {
    public final ImageButton buttonBack;
    public final ImageButton buttonEmoji;
    public final LinearLayout buttonJoinChat;
    public final ImageButton buttonMenu;
    public final ImageButton buttonSend;
    public final LinearLayout buttonUnblock;
    public final EmojiconEditText editChatLine;
    public final FrameLayout emojicons;
    /**
     * Binding of the included avatar layout; it is a ViewDataBinding of its own, with its own
     * dirty state, rather than a plain view.
     */
    public final AvatarBinding avatar;
    public final LinearLayout layoutChatLine;
    public final FrameLayout layoutJoinChat;
    public final LinearLayout layoutTitle;
    public final LinearLayout layoutMain;
    public final FrameLayout layoutUnblock;
    public final LinearLayout layoutWaitingForNetwork;
    public final FrameLayout loadingView;
    public final RecyclerView recyclerChat;
    public final TextView textBadge;
    public final TextView textVisitorLastVisit;
    public final TextView textVisitorName;

    /**
     * Arguments are matched by position only, so a subclass must pass the views in exactly this
     * order, each already cast to its parameter type.
     */
    protected ChatBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageButton buttonBack, ImageButton buttonEmoji, LinearLayout buttonJoinChat, ImageButton buttonMenu, ImageButton buttonSend, LinearLayout buttonUnblock, EmojiconEditText editChatLine, FrameLayout emojicons, AvatarBinding avatar, LinearLayout layoutChatLine, FrameLayout layoutChatWrapper, FrameLayout layoutJoinChat, LinearLayout layoutTitle, LinearLayout layoutMain, FrameLayout layoutUnblock, LinearLayout layoutWaitingForNetwork, FrameLayout loadingView, ProgressBar progressConnecting, RecyclerView recyclerChat, TextView textBadge, TextView textTitle, TextView textVisitorLastVisit, TextView textVisitorName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBack = buttonBack;
        this.buttonEmoji = buttonEmoji;
        this.buttonJoinChat = buttonJoinChat;
        this.buttonMenu = buttonMenu;
        this.buttonSend = buttonSend;
        this.buttonUnblock = buttonUnblock;
        this.editChatLine = editChatLine;
        this.emojicons = emojicons;
        this.avatar = avatar;
        // Registers the avatar as a contained binding of this one; it has to follow the assignment
        // above because it reads the field.
        setContainedBinding(this.avatar);
        this.layoutChatLine = layoutChatLine;
        this.layoutJoinChat = layoutJoinChat;
        this.layoutTitle = layoutTitle;
        this.layoutMain = layoutMain;
        this.layoutUnblock = layoutUnblock;
        this.layoutWaitingForNetwork = layoutWaitingForNetwork;
        this.loadingView = loadingView;
        this.recyclerChat = recyclerChat;
        this.textBadge = textBadge;
        this.textVisitorLastVisit = textVisitorLastVisit;
        this.textVisitorName = textVisitorName;
    }
}
