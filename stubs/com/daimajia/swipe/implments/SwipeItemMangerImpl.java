// A small stand-in for the unserved AndroidSwipeLayout library (SwipeItemMangerImpl, single-open mode), written for this project.
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Keeps at most one row open: when one opens, the others close. */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    /**
     * Single-open mode only; the library's setMode and bind are absent here.
     */
    private final RecyclerView.Adapter adapter;
    /** The adapter position of the open row, or -1. */
    private int openPosition = -1;
    /** Every SwipeLayout seen. */
    protected Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemMangerImpl(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter must implement SwipeAdapterInterface");
        }
        this.adapter = adapter;
    }

    /** The SwipeLayout id of the item at the position. */
    public int getSwipeLayoutId(int position) {
        return ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
    }

    /** Closes every row. */
    public void closeAllItems() {
        openPosition = -1;
        for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close();
            }
        }
    }

    /** The rows that are not closed. */
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : mShownLayouts) {
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                open.add(layout);
            }
        }
        return open;
    }

    private void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
            if (layout != keep && layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close();
            }
        }
    }

    /** OnLayout: restores the remembered open state of a (re)bound row. */
    public class OnLayoutListener implements SwipeLayout.OnLayout {
        private int position;

        public OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (position == openPosition) {
                if (layout.getOpenStatus() == SwipeLayout.Status.Close) {
                    layout.open();
                }
            } else if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                layout.close();
            }
        }
    }

    /** SwipeListener: remembers the open position and closes the other rows. */
    public class SwipeMemory implements SwipeLayout.SwipeListener {
        private int position;

        public SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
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
    public class ValueBox {
        public OnLayoutListener onLayoutListener;
        public SwipeMemory swipeMemory;
        public int position;

        public ValueBox(int position, SwipeMemory swipeListener, OnLayoutListener onLayout) {
            this.position = position;
            this.swipeMemory = swipeListener;
            this.onLayoutListener = onLayout;
        }
    }
}
