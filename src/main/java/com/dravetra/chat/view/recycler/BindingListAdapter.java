/*
 * Binds a list of items to rows inflated through data binding. A subclass supplies the layout for
 * each view type and binds one item to a row. onCreateViewHolder inflates the layout, wraps it in
 * a BindingViewHolder and gives it a click listener that looks up the item at the holder's current
 * position. setItems copies the list and redraws every row.
 */
package com.dravetra.chat.view.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dravetra.chat.util.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each row inflated through data binding from the
 * layout that getLayoutId gives for its view type. A tap on a row reports its item.
 */
public abstract class BindingListAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BindingViewHolder<B>> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Never null. setItems replaces it with a copy.
     */
    private List<T> items = new ArrayList<>();
    private ValueCallback<T> onItemClickListener;

    public BindingListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBindItem(BindingViewHolder<B> holder, T item, int position);

    /**
     * Called once for each new holder, before any item is bound to it.
     */
    protected void onViewHolderCreated(BindingViewHolder<B> holder, int viewType) {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the adapter's own list; a change to it needs a notify call before rows redraw.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Copied so that later changes to the caller's list don't reach the rows until setItems is
        // called again.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(ValueCallback<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BindingViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent, since RecyclerView adds the row itself.
        B binding = DataBindingUtil.inflate(inflater, getLayoutId(viewType), parent, false);
        final BindingViewHolder<B> holder = new BindingViewHolder<>(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time, because a holder is reused for other items; during
            // a removal it is NO_POSITION and the tap is ignored.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.accept(items.get(position));
            }
        });
        // Runs after the click listener is set, so a subclass may replace that listener.
        onViewHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<B> holder, int position) {
        onBindItem(holder, items.get(position), position);
    }
}
