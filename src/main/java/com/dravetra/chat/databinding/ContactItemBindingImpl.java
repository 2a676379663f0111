/*
 * Builds a contact row binding. The static table maps three view ids to slots 1 to 3, mapBindings
 * fills a four-slot array from the inflated tree, and the constructor casts the slots into the
 * parent's fields. No variable or observed field is handled, so the only state is a dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dravetra.newchat.R;

public class ContactItemBindingImpl extends ContactItemBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Numbering starts at 1 because slot 0 holds the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_photo, 1);
        sViewsWithIds.put(R.id.text_name, 2);
        sViewsWithIds.put(R.id.text_email, 3);
    }
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;
    public ContactItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Four entries cover slot 0 plus slots 1 to 3.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }
    private ContactItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Arguments follow the parent's order, not slot order: slot 3 (R.id.text_email) comes
        // before slot 2 (R.id.text_name). Swapping them would put each view in the other's field.
        super(_bindingComponent, _root, 0
                , (de.hdodenhof.circleimageview.CircleImageView) _bindings[1]
                , (android.widget.TextView) _bindings[3]
                , (android.widget.TextView) _bindings[2]
                );
        this.rootLayout = (android.widget.FrameLayout) _bindings[0];
        // The root has no id entry and was found by its tag, which is cleared once the view is
        // held.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag; any non-zero value makes hasPendingBindings return true.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
