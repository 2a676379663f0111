/*
 * Concrete binding for a chat message row. It finds the row's views once at construction and hands
 * them to AbstractChatItemBinding. The layout binds no expressions, so each binding pass only
 * clears the dirty flag, and setVariable accepts nothing.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ChatItemBinding extends AbstractChatItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills, with slot 0 as the
        // root. For example, image_photo lands in slot 1 and is cast to CircleImageView for
        // imagePhoto.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.image_photo, 1);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_message, 2);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_title, 3);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_title_auto, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_message, 5);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_time, 6);
    }


    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1 before any
     * pass can run.
     */
    private long dirtyFlags = -1;

    public ChatItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses seven slots: the root plus the six ids registered above. This count must grow with
        // any id added to the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChatItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[2]
                , (EmojiconTextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // Clears the binding tag on the root once mapping has used it. setRootTag then associates
        // the root view with this binding.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag this binding uses. Any nonzero value makes
                // hasPendingBindings report work until executeBindings resets it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
