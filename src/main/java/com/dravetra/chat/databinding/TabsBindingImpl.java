/*
 * Builds a tabs screen binding. Three view ids map to slots 1 to 3, mapBindings fills a four-slot
 * array, slots 1 to 3 go to the parent in its order, and the root RelativeLayout from slot 0 is
 * kept here. A single dirty flag under the object's lock is set by invalidateAll and cleared by
 * executeBindings; no variable is accepted.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dravetra.newchat.R;

public class TabsBindingImpl extends TabsBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the AppBarLayout, and R.id.viewpager is slot 3, which becomes viewPager.
        sViewsWithIds.put(R.id.layout_tabs, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }
    /**
     * The root RelativeLayout from slot 0.
     */
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;
    public TabsBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Four entries for slot 0 and the three mapped slots.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }
    private TabsBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Here slot order and parameter order agree, 1, 2, 3.
        super(_bindingComponent, _root, 0
                , (android.support.design.widget.AppBarLayout) _bindings[1]
                , (android.support.design.widget.TabLayout) _bindings[2]
                , (android.support.v4.view.ViewPager) _bindings[3]
                );
        this.rootLayout = (android.widget.RelativeLayout) _bindings[0];
        // The root's mapping tag is cleared once it is held.
        this.rootLayout.setTag(null);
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
