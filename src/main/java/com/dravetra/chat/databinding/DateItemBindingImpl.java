/*
 * Builds a date row binding. One view id maps to slot 1, mapBindings fills a two-slot array, and
 * the constructor hands slot 1 to the parent as textDate and keeps slot 0, the root LinearLayout,
 * for itself. A single dirty flag under the object's lock is set by invalidateAll and cleared by
 * executeBindings; no variable is accepted.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class DateItemBindingImpl extends DateItemBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The date text is slot 1; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.text_date, 1);
    }
    /**
     * Starts at -1, with all bits set; the constructor's call to invalidateAll then replaces it
     * with 0x1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout dateLayout;
    public DateItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Two entries: the root in slot 0 and the date text in slot 1.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }
    private DateItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (TextView) _bindings[1]
                );
        this.dateLayout = (LinearLayout) _bindings[0];
        // The root's tag, used to find it during mapping, is cleared once it is held.
        this.dateLayout.setTag(null);
        setRootTag(_root);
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
        // Only the flag is cleared; no view values are applied.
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
