/*
 * Binds a LinearLayout-rooted statistics block of three texts with no variables or expressions.
 * The constructor maps four slots, passes the texts to StatsBinding in its parameter order, clears
 * the root's plain tag, links the binding to the root and marks it dirty. Later passes only clear
 * the dirty flag under the lock.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class StatsBindingImpl extends StatsBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * text_total, text_finished and text_missed take slots 1, 2 and 3, in the order they are put
     * here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_total, 1);
        sViewsWithIds.put(R.id.text_finished, 2);
        sViewsWithIds.put(R.id.text_missed, 3);
    }
    // views
    private final LinearLayout rootLayout;

    public StatsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are the root at slot 0 plus the three texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is finished (slot 2), missed (slot 3), total (slot 1), matching the base
        // parameters; total holds the lowest slot but is passed last.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
