/*
 * Builds a photo row binding. Three view ids map to slots 1 to 3, mapBindings fills a four-slot
 * array, the views go to the parent in its order, and the root FrameLayout from slot 0 is kept
 * here. Dirty tracking is one flag under the object's lock, set on construction and by
 * invalidateAll and cleared by executeBindings.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dravetra.newchat.R;

public class PhotoItemBindingImpl extends PhotoItemBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title is slot 2 and the time slot 3, so the constructor passes slot 3 before slot 2
        // to match the parent's time-then-title order.
        sViewsWithIds.put(R.id.image_photo, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.text_time, 3);
    }
    /**
     * The root FrameLayout from slot 0, held here because the parent has no field for it.
     */
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;
    public PhotoItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Four entries: slot 0 plus slots 1 to 3.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }
    private PhotoItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (de.hdodenhof.circleimageview.CircleImageView) _bindings[1]
                , (android.widget.TextView) _bindings[3]
                , (android.widget.TextView) _bindings[2]
                );
        this.rootLayout = (android.widget.FrameLayout) _bindings[0];
        // The root's mapping tag is cleared now that the view is held.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag; the rebind is requested right after the lock is released.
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
