/*
 * Gives the offline messages screen typed access to its list, its pull-to-refresh wrapper and an
 * included filter layout, which is exposed as a nested FilterBinding rather than as a view.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractOfflineMessagesBinding extends ViewDataBinding {

    public final FilterBinding layoutFilter;
    public final RecyclerView recyclerOfflineMessages;
    public final SwipeRefreshLayout swipeRefreshLayout;
    protected AbstractOfflineMessagesBinding(android.databinding.DataBindingComponent bindingComponent, View root
            , int localFieldCount
            , CollapsingToolbarLayout collapsingToolbarLayout
            , FilterBinding layoutFilter
            , RecyclerView recyclerOfflineMessages
            , SwipeRefreshLayout swipeRefreshLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutFilter = layoutFilter;
        // Registers the filter binding as a child, so its rebind requests go to this binding and
        // are run inside this binding's pass.
        setContainedBinding(this.layoutFilter);
        this.recyclerOfflineMessages = recyclerOfflineMessages;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
