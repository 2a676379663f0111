/*
 * Binds the SwipeLayout inside a RecyclerView item to the item's adapter position. The first time
 * a layout is seen, its listeners are registered and it is recorded; on later binds only the
 * stored positions are updated. The layout id comes from getSwipeLayoutId, and mShownLayouts is
 * kept by the superclass.
 */
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl{
    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void bindView(final View itemView, int position) {
        int resId = getSwipeLayoutId(position);
        // A new OnLayoutListener is built on every bind, but it is attached only when the layout
        // is seen for the first time; on a rebind it is discarded.
        OnLayoutListener swipeMemory = new OnLayoutListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(resId);

        if (swipeLayout == null) {
            // Fails fast when the item view has no view with the id that
            // getSwipeLayoutId(position) returned.
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // The tag is keyed by resId, so each layout is set up and added to mShownLayouts only once, however
        // often it is recycled.
        if (swipeLayout.getTag(resId) == null) {
            SwipeMemory adapterListener = new SwipeMemory(position);
            swipeLayout.addSwipeListener(adapterListener);
            swipeLayout.addOnLayoutListener(swipeMemory);
            swipeLayout.setTag(resId, new ValueBox(position, adapterListener, swipeMemory));
            mShownLayouts.add(swipeLayout);
        } else {

            // Both listeners and the ValueBox each hold a position, so all three are updated. This
            // keeps swipe and layout callbacks pointing at the row that is now shown.
            ValueBox viewHolder = (ValueBox) swipeLayout.getTag(resId);
            viewHolder.swipeMemory.setPosition(position);
            viewHolder.onLayoutListener.setPosition(position);
            viewHolder.position = position;
        }

    }
}
