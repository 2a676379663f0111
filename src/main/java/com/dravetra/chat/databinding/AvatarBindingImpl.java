/*
 * Binds a RelativeLayout-rooted avatar layout that has no variables or binding expressions. The
 * constructor collects views into a three-slot array with mapBindings, passes slots 1 and 2 to
 * AvatarBinding, clears the root's plain tag, links this binding to the root and marks it dirty.
 * After that, invalidateAll sets the flag and schedules a rebind, and executeBindings only clears
 * the flag under the object lock, because there is nothing to write into the views.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravetra.newchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarBindingImpl extends AvatarBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array returned by mapBindings; slot 0 belongs to the
     * root, so the two ids take slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_photo, 1);
        sViewsWithIds.put(R.id.image_status, 2);
    }
    // views
    private final RelativeLayout rootLayout;

    public AvatarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 is one more than the highest mapped slot, so the array has room for the root
        // and both ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
