/*
 * Builds a title-with-badge binding. Two view ids map to slots 1 and 2, mapBindings fills a
 * three-slot array, both texts go to the parent, and the root LinearLayout from slot 0 is kept
 * here. The dirty flag is set on construction and by invalidateAll and cleared by executeBindings,
 * always under the object's lock.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dravetra.newchat.R;

public class TitleBadgeBindingImpl extends TitleBadgeBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 1);
        // The title is slot 1 and the badge slot 2; the constructor passes slot 2 first because
        // the parent takes the badge before the title.
        sViewsWithIds.put(R.id.text_badge, 2);
    }
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;
    public TitleBadgeBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Three entries: the root at 0 plus slots 1 and 2.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }
    private TitleBadgeBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (android.widget.TextView) _bindings[2]
                , (android.widget.TextView) _bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) _bindings[0];
        // The root's mapping tag is cleared once the view is held.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Called last, so the first rebind is requested only after every field is assigned.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
