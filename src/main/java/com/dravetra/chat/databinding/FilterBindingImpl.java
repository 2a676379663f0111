/*
 * Binds a LinearLayout-rooted filter panel with no variables or expressions. The constructor maps
 * six slots, then hands the five id-mapped views to FilterBinding in that class's parameter order.
 * It then clears the root's plain tag, links the binding to the root and invalidates it. Later
 * passes clear the dirty flag under the lock and write nothing to the views.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.dravetra.newchat.R;

public class FilterBindingImpl extends FilterBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_history, 1);
        sViewsWithIds.put(R.id.switch_filter_date, 2);
        sViewsWithIds.put(R.id.layout_time_controls, 3);
        sViewsWithIds.put(R.id.button_start_date, 4);
        sViewsWithIds.put(R.id.button_end_date, 5);
    }
    // views
    private final LinearLayout rootLayout;

    public FilterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots hold the root at slot 0 plus the five mapped ids, whose highest slot is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so the end
        // date button (slot 5) comes before the start date button (slot 4); changing either order
        // without the other would cast the wrong view.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[3]
            , (Switch) bindings[2]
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
