/*
 * Builds a loading row binding. Two view ids map to slots 1 and 2, mapBindings fills a three-slot
 * array, and the constructor passes all three slots, root included, to the parent. It then clears
 * the root's tag through the parent's field and starts the dirty cycle. The flag is set by
 * invalidateAll and cleared by executeBindings, both under the object's lock.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class LoadingItemBindingImpl extends LoadingItemBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        // Slots 1 and 2 come from ids; slot 0 is the root, which has no id entry.
        sViewsWithIds.put(R.id.text, 2);
    }
    private long mDirtyFlags = -1L;
    public LoadingItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Three entries cover slots 0 to 2.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slot 0 becomes the parent's public rootLayout, which the next line uses.
        super(_bindingComponent, _root, 0
                , (LinearLayout) _bindings[0]
                , (ProgressBar) _bindings[1]
                , (TextView) _bindings[2]
                );
        // This works only because the super call has already stored rootLayout.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 marks a full rebind, and it stays set until executeBindings zeroes it.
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
