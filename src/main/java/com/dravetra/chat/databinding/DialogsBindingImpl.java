/*
 * Builds a dialogs screen binding. R.id.recycler_dialogs maps to slot 1, mapBindings fills a
 * two-slot array, the RecyclerView goes to the parent, and the root FrameLayout from slot 0 is
 * kept here. The dirty flag lives under the object's lock: it is set on construction and by
 * invalidateAll, and cleared by executeBindings.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dravetra.newchat.R;

public class DialogsBindingImpl extends DialogsBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_dialogs, 1);
    }
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;
    public DialogsBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Two slots: the root FrameLayout at 0 and R.id.recycler_dialogs at 1, matching the table
        // above.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }
    private DialogsBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (android.support.v7.widget.RecyclerView) _bindings[1]
                );
        this.rootLayout = (android.widget.FrameLayout) _bindings[0];
        // The root's mapping tag is cleared now that the view is held.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Called last, so the flag is set and a rebind requested only after every field is
        // assigned.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
