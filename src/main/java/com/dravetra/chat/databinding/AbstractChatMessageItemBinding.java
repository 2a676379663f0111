/*
 * Exposes the root of a chat message layout as a ChatMessageItem view, so the layout's top-level
 * element is reached directly through item. The concrete binding supplies that view from slot 0 of
 * its mapped views.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dravetra.chat.ui.fragment.main.adapters.items.ChatMessageItem;

public abstract class AbstractChatMessageItemBinding extends ViewDataBinding {

    public final ChatMessageItem item;

    protected AbstractChatMessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , ChatMessageItem item
    ) {
        super(bindingComponent, root, localFieldCount);
        this.item = item;
    }
}
