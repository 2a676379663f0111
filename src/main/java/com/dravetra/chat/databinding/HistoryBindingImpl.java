/*
 * Builds the history screen binding from its inflated layout. mapBindings fills nine slots; the
 * root and the container are kept privately and the rest go to HistoryBinding. The screen binds no
 * expressions of its own, so its binding pass, pending check and invalidation mainly drive the
 * filter and statistics child bindings together with this one.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * History screen binding. Slot 1 is the container that holds the filter (slot 2) and stats (slot 3)
 * included layouts.
 */
public class HistoryBindingImpl extends HistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include order fixes the slots: layout_filter goes to slot 2 and layout_dialogs_stat
        // to slot 3. The constructor casts these to FilterBinding and StatsBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
                , new String[]{"layout_filter", "layout_dialogs_stat"}
                , new int[]{2, 3}
                , new int[]{com.dravetra.newchat.R.layout.layout_filter, com.dravetra.newchat.R.layout.layout_dialogs_stat});
        // Ids fill slots 4 to 8. Together with the root, the container and the two includes, the
        // array size is 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(com.dravetra.newchat.R.id.recycler_history, 6);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_restore, 7);
        sViewsWithIds.put(com.dravetra.newchat.R.id.button_restore, 8);
    }

    private final FrameLayout rootLayout;
    private final LinearLayout layoutContainer;
    private long dirtyFlags = -1;

    public HistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private HistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two included bindings, so the invalidate flag used below
        // is 0x4, the next bit up.
        super(bindingComponent, root, 2
                , (Button) bindings[8]
                , (CollapsingToolbarLayout) bindings[4]
                , (StatsBinding) bindings[3]
                , (FilterBinding) bindings[2]
                , (LinearLayout) bindings[7]
                , (RecyclerView) bindings[6]
                , (SwipeRefreshLayout) bindings[5]
        );
        // Slots 0 and 1 are mapped by tag, so their tags are cleared here once mapping is done.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutContainer = (LinearLayout) bindings[1];
        this.layoutContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the children's pending work in this pass, filter first and then statistics. Because
        // both are contained, their own rebind requests come here rather than running separately.
        ViewDataBinding.executeBindingsOn(layoutFilter);
        ViewDataBinding.executeBindingsOn(layoutDialogsStat);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either child still has any, so a caller forcing execution does
        // not skip the children.
        if (layoutFilter.hasPendingBindings()) {
            return true;
        }
        if (layoutDialogsStat.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        // Both children are invalidated before the single requestRebind, so one scheduled pass
        // refreshes all three bindings.
        layoutFilter.invalidateAll();
        layoutDialogsStat.invalidateAll();
        requestRebind();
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
