package com.daimajia.swipe.c;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.e.b_2;

import java.util.List;

/**
 * A recyclerview adapter which helps implement SwipeLayout in recyclerView.
 */
public abstract class a
        <VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements b_2, com.daimajia.swipe.e.a {

    /**
     * Built with this adapter during field initialization, so it exists before any subclass
     * constructor body runs.
     */
    public com.daimajia.swipe.d.b_2 c = new com.daimajia.swipe.d.b_2(this);

    public a() {

    }

    /**
     * x and y only forward to c and add no logic of their own.
     */
    public void x(){
        c.c();
    }

    public List<SwipeLayout> y() {
        return c.d();
    }

}
