/*
 * Concrete binding for a swipeable chat list row. At construction it maps tagged views into a
 * 22-slot array, inflates the avatar layout as a child binding in slot 2, and passes everything to
 * AbstractChatListItemBinding. The row binds no expressions itself. Its binding pass, pending
 * check and invalidation each also reach the avatar binding, so the two stay in step.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ChatListItemBinding extends AbstractChatListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1, the content RelativeLayout, holds an include named layout_avatar. mapBindings
        // inflates it as a separate binding and stores that binding object, not a view, in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1
                , new String[]{"layout_avatar"}
                , new int[]{2}
                , new int[]{com.dravetra.newchat.R.layout.layout_avatar});
        // Ids take slots 3 to 21. With the root in 0, the content layout in 1 and the avatar in 2,
        // that totals 22, the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.bottom_wrapper, 3);
        sViewsWithIds.put(com.dravetra.newchat.R.id.button_no_answer_required, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.button_finish, 5);
        sViewsWithIds.put(com.dravetra.newchat.R.id.button_leave, 6);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_item_bg, 7);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_title, 8);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_title, 9);
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_group, 10);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_date, 11);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_message, 12);
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_operator_avatar, 13);
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_message_prefix, 14);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_last_message, 15);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_wait_time, 16);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_unread_count, 17);
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_status, 18);
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_blocked, 19);
        sViewsWithIds.put(com.dravetra.newchat.R.id.splitter_partial, 20);
        sViewsWithIds.put(com.dravetra.newchat.R.id.splitter_full, 21);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public ChatListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ChatListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the one included binding, and the invalidate flag used below
        // is 0x2, one bit above it. Slot 0 is cast to SwipeLayout, so the swipe container is the
        // row's root.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[3]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (Button) bindings[4]
                , (ImageView) bindings[19]
                , (ImageView) bindings[10]
                , (ImageView) bindings[14]
                , (CircleImageView) bindings[13]
                , (ImageView) bindings[18]
                , (AvatarBinding) bindings[2]
                , (RelativeLayout) bindings[1]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[12]
                , (RelativeLayout) bindings[8]
                , (View) bindings[21]
                , (View) bindings[20]
                , (SwipeLayout) bindings[0]
                , (TextView) bindings[11]
                , (EmojiconTextView) bindings[15]
                , (TextView) bindings[9]
                , (TextView) bindings[17]
                , (TextView) bindings[16]
        );
        // Clears the binding tags on the two views mapped by tag: the content layout that hosts
        // the include, and the swipe root.
        this.layoutContent.setTag(null);
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs any pending work in the avatar binding within this pass. This is needed because the
        // contained avatar sends its rebind requests here instead of scheduling its own.
        ViewDataBinding.executeBindingsOn(this.layoutAvatar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The row still has pending work if the avatar does, even when the row's own flags are
        // clear.
        if (this.layoutAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        // The avatar is invalidated before the rebind request, so a single pass refreshes both.
        // The avatar's own request is routed to this row, which is scheduling one anyway.
        this.layoutAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
