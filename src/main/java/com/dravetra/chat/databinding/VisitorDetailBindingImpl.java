/*
 * Binds a CoordinatorLayout-rooted visitor detail screen with a collapsing toolbar, scrolling
 * content and a bottom bar. The constructor maps fourteen slots, passes the thirteen id-mapped
 * views to VisitorDetailBinding, clears the coordinator root's plain tag, links the binding to the
 * root and marks it dirty. There are no variables or observed fields, so setVariable and
 * onFieldChange return false, and executeBindings only clears the dirty flag under the lock.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VisitorDetailBindingImpl extends VisitorDetailBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The thirteen ids take slots 1 to 13; the id load goes into slot 3, which the constructor
     * passes on as the loading indicator FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.button_menu, 2);
        sViewsWithIds.put(R.id.load, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.image_photo, 5);
        sViewsWithIds.put(R.id.image_status, 6);
        sViewsWithIds.put(R.id.text_visitor_name, 7);
        sViewsWithIds.put(R.id.text_visitor_description, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.recycler_visitor, 10);
        sViewsWithIds.put(R.id.shadow_bottom, 11);
        sViewsWithIds.put(R.id.layout_bottom, 12);
        sViewsWithIds.put(R.id.recycler_operators, 13);
    }
    // views
    private final CoordinatorLayout coordinatorRoot;

    public VisitorDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots are the root at slot 0 plus slots 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VisitorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order: the menu button (slot 2)
        // comes first and the toolbar (slot 1) comes last; each cast must match the view type
        // declared for that parameter.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (CollapsingToolbarLayout) bindings[4]
            , (CircleImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[3]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[10]
            , (NestedScrollView) bindings[9]
            , (View) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (Toolbar) bindings[1]
            );
        // Slot 0 is the root handed to mapBindings, so this cast requires the layout's top-level
        // view to be a CoordinatorLayout.
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
