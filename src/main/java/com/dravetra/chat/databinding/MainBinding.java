/*
 * Concrete binding for the main screen. It maps the coordinator root and the six id-bearing views
 * into a seven-slot array and hands all but the root to AbstractMainBinding. No expressions are
 * bound, so binding passes just reset the dirty flag, and no variables are accepted.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MainBinding extends AbstractMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers here decide the casts in the constructor. For example, nav_view is slot
        // 6 and becomes navigationView, while container in slot 5 is passed first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.drawer, 1);
        sViewsWithIds.put(com.dravetra.newchat.R.id.toolbar, 2);
        sViewsWithIds.put(com.dravetra.newchat.R.id.progress_connecting, 3);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_title, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.container, 5);
        sViewsWithIds.put(com.dravetra.newchat.R.id.nav_view, 6);
    }

    /**
     * Kept privately, only to clear its binding tag; the root occupies slot 0 of the mapped array.
     */
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1;

    public MainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses seven slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (DrawerLayout) bindings[1]
                , (NavigationView) bindings[6]
                , (ProgressBar) bindings[3]
                , (TextView) bindings[4]
                , (Toolbar) bindings[2]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // A nonzero flag makes hasPendingBindings return true until the scheduled pass
                // clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused and the caller sees false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind from here.
        return false;
    }
}
