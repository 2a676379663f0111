// A small stand-in for the unserved AndroidSwipeLayout library (SwipeAdapterInterface), written for this project.
package com.daimajia.swipe.e;

public interface a {
    /** getSwipeLayoutResourceId(position) */
    int a(int position);
}
