// A small stand-in for the unserved AndroidSwipeLayout library (SwipeAdapterInterface), written for this project.
package com.daimajia.swipe.interfaces;

/**
 * The library's interface also declares notifyDatasetChanged().
 */
public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
