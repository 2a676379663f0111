/*
 * Exposes the history screen's restore button and panel, its history list, its pull-to-refresh
 * wrapper, and nested bindings for filter and dialog statistics. A concrete subclass passes every
 * view and child binding positionally through the constructor.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Base for the history screen. The two included layouts are registered as child bindings so their
 * rebinds follow this one.
 */
public abstract class HistoryBinding extends ViewDataBinding {
    public final Button buttonRestore;
    public final StatsBinding layoutDialogsStat;
    public final FilterBinding layoutFilter;
    public final LinearLayout layoutRestore;
    public final RecyclerView recyclerHistory;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Argument order must match the casts in HistoryBindingImpl; same-typed arguments in the wrong
     * order would still compile.
     */
    protected HistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root
            , int localFieldCount
            , Button buttonRestore
            , CollapsingToolbarLayout collapsingToolbarLayout
            , StatsBinding layoutDialogsStat
            , FilterBinding layoutFilter
            , LinearLayout layoutRestore
            , RecyclerView recyclerHistory
            , SwipeRefreshLayout swipeRefreshLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonRestore = buttonRestore;
        this.layoutDialogsStat = layoutDialogsStat;
        // Each child is registered immediately after its assignment. Calling this before the
        // assignment would pass the field while it is still unset.
        setContainedBinding(this.layoutDialogsStat);
        this.layoutFilter = layoutFilter;
        setContainedBinding(this.layoutFilter);
        this.layoutRestore = layoutRestore;
        this.recyclerHistory = recyclerHistory;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
