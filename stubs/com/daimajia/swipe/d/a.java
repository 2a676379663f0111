// A small stand-in for the unserved AndroidSwipeLayout library (SwipeItemMangerImpl, single-open mode), written for this project.
package com.daimajia.swipe.d;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Keeps at most one row open: when one opens, the others close. */
public class a implements com.daimajia.swipe.e.b_2 {

    private final RecyclerView.Adapter adapter;
    /** The adapter position of the open row, or -1. */
    private int openPosition = -1;
    /** Every SwipeLayout seen. */
    protected Set<SwipeLayout> d = new HashSet<>();

    public a(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof com.daimajia.swipe.e.a)) {
            throw new IllegalArgumentException("adapter must implement com.daimajia.swipe.e.a");
        }
        this.adapter = adapter;
    }

    /** The SwipeLayout id of the item at the position. */
    public int e(int position) {
        return ((com.daimajia.swipe.e.a) adapter).a(position);
    }

    /** Closes every row. */
    public void c() {
        openPosition = -1;
        for (SwipeLayout layout : new ArrayList<>(d)) {
            if (layout.getOpenStatus() != SwipeLayout.j_2.Close) {
                layout.close();
            }
        }
    }

    /** The rows that are not closed. */
    public List<SwipeLayout> d() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : d) {
            if (layout.getOpenStatus() != SwipeLayout.j_2.Close) {
                open.add(layout);
            }
        }
        return open;
    }

    private void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new ArrayList<>(d)) {
            if (layout != keep && layout.getOpenStatus() != SwipeLayout.j_2.Close) {
                layout.close();
            }
        }
    }

    /** OnLayout: restores the remembered open state of a (re)bound row. */
    public class a_2 implements SwipeLayout.OnLayout {
        private int position;

        public a_2(int position) {
            this.position = position;
        }

        /** setPosition */
        public void b(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (position == openPosition) {
                if (layout.getOpenStatus() == SwipeLayout.j_2.Close) {
                    layout.open();
                }
            } else if (layout.getOpenStatus() == SwipeLayout.j_2.Open) {
                layout.close();
            }
        }
    }

    /** SwipeListener: remembers the open position and closes the other rows. */
    public class b_2 implements SwipeLayout.SwipeListener {
        private int position;

        public b_2(int position) {
            this.position = position;
        }

        /** setPosition */
        public void g(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
            closeAllExcept(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) {
                openPosition = -1;
            }
        }
    }

    /** The objects stored in a SwipeLayout's tag. */
    public class c_2 {
        public a_2 a;
        public b_2 b;
        public int c;

        public c_2(int position, b_2 swipeListener, a_2 onLayout) {
            this.c = position;
            this.b = swipeListener;
            this.a = onLayout;
        }
    }
}
