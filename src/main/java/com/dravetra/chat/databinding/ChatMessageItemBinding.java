/*
 * Concrete binding for a chat message layout whose only mapped view is its root, a
 * ChatMessageItem. No ids or includes are mapped and the layout binds no expressions, so binding
 * passes just clear the dirty flag.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dravetra.chat.ui.fragment.main.adapters.items.ChatMessageItem;

public class ChatMessageItemBinding extends AbstractChatMessageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    private long dirtyFlags = -1;

    public ChatMessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single slot holds the root view. With no id map and no includes, nothing else is
        // collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ChatMessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ChatMessageItem) bindings[0]
        );
        // The root is the only tagged view, so its tag is cleared here after mapping. setRootTag
        // then associates the view with this binding.
        this.item.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A nonzero flag keeps hasPendingBindings true until the scheduled pass resets it
                // to 0.
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
