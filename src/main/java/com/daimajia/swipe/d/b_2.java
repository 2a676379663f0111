package com.daimajia.swipe.d;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public class b_2 extends a{
    public b_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * Binds one recycled item view. The first bind attaches new objects to its SwipeLayout, and
     * later binds reuse them.
     */
    public void g(final View itemView, int position) {
        int resId = e(position);
        a.a_2 swipeMemory = new a.a_2(position);
        SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(resId);

        // Every item layout must contain a view with id resId, or binding fails here.
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // The tag is keyed by resId, so each layout is set up and added to d only once, however
        // often it is recycled.
        if (swipeLayout.getTag(resId) == null) {
            a.b_2 adapterListener = new a.b_2(position);
            swipeLayout.l(adapterListener);
            swipeLayout.k(swipeMemory);
            swipeLayout.setTag(resId, new a.c_2(position, adapterListener, swipeMemory));
            d.add(swipeLayout);
        } else {

            // A rebind only moves the stored objects to the new position instead of attaching
            // more.
            a.c_2 viewHolder = (a.c_2) swipeLayout.getTag(resId);
            viewHolder.b.g(position);
            viewHolder.a.b(position);
            viewHolder.c = position;
        }

    }
}
