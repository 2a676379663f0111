/*
 * Concrete binding for a franchise list screen. It maps the root FrameLayout into slot 0 and the
 * franchise RecyclerView into slot 1, and passes the RecyclerView up to ListBinding. No
 * expressions are bound, so each binding pass only resets the dirty flag.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class FranchiseListBinding extends ListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.recycler_franchise, 1);
    }

    /**
     * The root is held in this private field rather than passed to the superclass. In this class
     * it is used only to clear its binding tag during construction.
     */
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;

    public FranchiseListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses two slots: the root and the single id in the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FranchiseListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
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
                // Setting 0x1 makes hasPendingBindings report true until the scheduled pass runs
                // executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
