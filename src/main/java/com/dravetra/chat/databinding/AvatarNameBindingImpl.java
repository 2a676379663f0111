/*
 * Binds a LinearLayout-rooted row made of an included avatar layout and a name text. The
 * constructor maps three slots and passes the nested avatar binding and the text view to
 * AvatarNameBinding. It then clears the root's plain tag, links the binding to the root and
 * invalidates everything. Dirty state is checked across both levels: hasPendingBindings,
 * invalidateAll and executeBindings each also act on layoutAvatar, so the row and its avatar are
 * refreshed in the same pass.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class AvatarNameBindingImpl extends AvatarNameBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 in setIncludes is the root's slot, so the avatar layout is included directly
        // under the root and its binding is placed in slot 1; text_name then takes slot 2, for
        // three slots in all.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_avatar"},
            new int[]{1}, new int[]{R.layout.layout_avatar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_name, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public AvatarNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AvatarNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field slot, where the avatar binding passes zero; the bit that
        // invalidateAll sets, 0x2, sits just above that slot.
        super(bindingComponent, root, 1
            , (AvatarBinding) bindings[1]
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
        // Also returns true when this binding is clean but the nested avatar binding is dirty.
        if (layoutAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested binding before scheduling this one, so the next pass finds both
        // of them dirty.
        layoutAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the nested avatar binding as part of this binding's pass.
        executeBindingsOn(layoutAvatar);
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
