/*
 * Binds a LinearLayout-rooted logo-and-title header with no variables or expressions. The
 * constructor maps three slots, passes the logo from slot 1 and the title from slot 2 to
 * LogoTitleBinding, clears the root's plain tag, links the binding to the root and marks it dirty.
 * After that, invalidateAll schedules a rebind, and executeBindings only clears the flag under the
 * lock.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class LogoTitleBindingImpl extends LogoTitleBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The ids image_logo and text_title take slots 1 and 2, one past the root's slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_logo, 1);
        sViewsWithIds.put(R.id.text_title, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public LogoTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Count 3 covers the root slot plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LogoTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
