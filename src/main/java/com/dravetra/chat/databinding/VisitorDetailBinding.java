/*
 * Base binding for a visitor detail screen that holds public final references to the menu button,
 * the photo and status images, the bottom bar and its shadow view, the loading indicator, two
 * RecyclerViews, the visitor name and description texts and the support Toolbar. Its constructor
 * also receives a CollapsingToolbarLayout and a NestedScrollView. It forwards the component, root
 * and local field count to ViewDataBinding before assigning the fields and adds no binding logic
 * of its own.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class VisitorDetailBinding extends ViewDataBinding {
    public final ImageButton buttonMenu;
    public final CircleImageView imagePhoto;
    public final ImageView imageStatus;
    public final LinearLayout layoutBottom;
    public final FrameLayout loadIndicator;
    public final RecyclerView recyclerOperators;
    public final RecyclerView recyclerVisitor;
    public final View shadowBottom;
    public final TextView textVisitorDescription;
    public final TextView textVisitorName;
    public final Toolbar toolbar;

    /**
     * A subclass must pass the thirteen views in exactly this parameter order, because each one is
     * assigned by position.
     */
    protected VisitorDetailBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageButton buttonMenu
        , CollapsingToolbarLayout collapsingToolbar
        , CircleImageView imagePhoto
        , ImageView imageStatus
        , LinearLayout layoutBottom
        , FrameLayout loadIndicator
        , RecyclerView recyclerOperators
        , RecyclerView recyclerVisitor
        , NestedScrollView scrollView
        , View shadowBottom
        , TextView textVisitorDescription
        , TextView textVisitorName
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonMenu = buttonMenu;
        this.imagePhoto = imagePhoto;
        this.imageStatus = imageStatus;
        this.layoutBottom = layoutBottom;
        this.loadIndicator = loadIndicator;
        this.recyclerOperators = recyclerOperators;
        this.recyclerVisitor = recyclerVisitor;
        this.shadowBottom = shadowBottom;
        this.textVisitorDescription = textVisitorDescription;
        this.textVisitorName = textVisitorName;
        this.toolbar = toolbar;
    }
}
