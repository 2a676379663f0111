/*
 * Gives the main screen typed access to its drawer, navigation view, toolbar, toolbar title and
 * connection progress bar. The concrete subclass supplies these views, and the layout declares no
 * variables.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class AbstractMainBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final ProgressBar progressConnecting;
    public final TextView textTitle;
    public final Toolbar toolbar;

    /**
     * Arguments are positional and must line up with the slot casts in MainBinding, or a view of
     * the same type would land in the wrong field.
     */
    protected AbstractMainBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , FrameLayout container
            , DrawerLayout drawerLayout
            , NavigationView navigationView
            , ProgressBar progressConnecting
            , TextView textTitle
            , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.progressConnecting = progressConnecting;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
    }
}
