/*
 * Builds the offline messages screen binding. It maps six slots, inflating the filter layout as a
 * child binding inside the container, keeps the root and the container privately, and passes the
 * rest to AbstractOfflineMessagesBinding. The screen binds no expressions itself. Its binding
 * pass, pending check and invalidation also cover the filter binding, so both refresh together.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class OfflineMessagesBinding extends AbstractOfflineMessagesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container in slot 1 holds the layout_filter include, which mapBindings inflates as a
        // FilterBinding into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1
                , new String[]{"layout_filter"}
                , new int[]{2}
                , new int[]{com.dravetra.newchat.R.layout.layout_filter});
        // Ids take slots 3 to 5, giving six slots in all with the root, the container and the
        // include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dravetra.newchat.R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(com.dravetra.newchat.R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.recycler_offline_messages, 5);
    }

    private final FrameLayout rootLayout;
    private final LinearLayout layoutContainer;
    private long dirtyFlags = -1;

    public OfflineMessagesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OfflineMessagesBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the one included binding, which is why the invalidate flag
        // below is 0x2.
        super(bindingComponent, root, 1
                , (CollapsingToolbarLayout) bindings[3]
                , (FilterBinding) bindings[2]
                , (RecyclerView) bindings[5]
                , (SwipeRefreshLayout) bindings[4]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The container is mapped by tag because it hosts the include, so its tag is cleared like
        // the root's.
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
        // The filter is contained, so its rebind requests come to this binding; running it here is
        // what actually applies them.
        ViewDataBinding.executeBindingsOn(this.layoutFilter);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the filter counts as pending work for the whole screen.
        if (this.layoutFilter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        // The child is invalidated before the single rebind request, so one pass refreshes both.
        this.layoutFilter.invalidateAll();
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
