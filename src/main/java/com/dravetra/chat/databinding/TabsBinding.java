/*
 * Holds a tabs screen's TabLayout and ViewPager, each set once by the protected constructor.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class TabsBinding extends ViewDataBinding {
    public final TabLayout tabs;
    public final ViewPager viewPager;

    /**
     * Views arrive as AppBarLayout, then TabLayout, then ViewPager, and subclasses must pass them
     * in that order.
     */
    protected TabsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.support.design.widget.AppBarLayout layoutTabs, TabLayout tabs, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.viewPager = viewPager;
    }
}
