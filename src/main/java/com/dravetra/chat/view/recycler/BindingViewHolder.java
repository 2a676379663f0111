package com.dravetra.chat.view.recycler;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView holder for one row inflated through data binding.
 */
public class BindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B binding;

    public BindingViewHolder(B binding) {
        // The binding's root becomes the row view, and the binding stays with the holder for
        // binding later items.
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
