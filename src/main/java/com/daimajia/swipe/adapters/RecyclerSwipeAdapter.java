package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

import java.util.List;

/**
 * A recyclerview adapter which helps implement SwipeLayout in recyclerView.
 */
public abstract class RecyclerSwipeAdapter
        <VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Built with this adapter during field initialization, so it exists before any subclass
     * constructor body runs.
     */
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /**
     * Nothing to do here, since the field initializer has already created mItemManger.
     */
    public RecyclerSwipeAdapter() {

    }

    /**
     * closeAllItems and getOpenLayouts only forward to mItemManger and add no logic of their own.
     */
    public void closeAllItems(){
        mItemManger.closeAllItems();
    }

    /**
     * The list comes straight from mItemManger, and nothing is added or filtered here.
     */
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

}
