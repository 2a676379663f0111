/*
 * Builds a message balloon row binding. Six view ids map to slots 1 to 6, mapBindings fills a
 * seven-slot array, and the constructor passes all seven slots, root included, to the parent in
 * the parent's order. It then clears the root's tag and starts the dirty cycle. A single flag
 * under the object's lock is set by invalidateAll and cleared by executeBindings; no variable is
 * accepted.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageBalloonBindingImpl extends MessageBalloonBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six ids fill slots 1 to 6; for example R.id.image maps to slot 5, which becomes the
        // first constructor argument.
        sViewsWithIds.put(R.id.image_photo, 1);
        sViewsWithIds.put(R.id.layout_balloon, 2);
        sViewsWithIds.put(R.id.layout_message, 3);
        sViewsWithIds.put(R.id.text_title, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.text_time, 6);
    }
    private long mDirtyFlags = -1L;
    public MessageBalloonBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Seven entries: the root at 0 and the six mapped slots.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
    }
    private MessageBalloonBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slots are passed in the parent's order, 5, 1, 0, 2, 3, 6, 4, so slot 0 ends up as
        // rootLayout and slot 4 as textTitle.
        super(_bindingComponent, _root, 0
                , (ImageView) _bindings[5]
                , (CircleImageView) _bindings[1]
                , (LinearLayout) _bindings[0]
                , (LinearLayout) _bindings[2]
                , (LinearLayout) _bindings[3]
                , (TextView) _bindings[6]
                , (TextView) _bindings[4]
                );
        // rootLayout is the parent's field, already assigned by the super call.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings zeroes
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
