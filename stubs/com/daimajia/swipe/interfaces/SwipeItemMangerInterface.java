// A small stand-in for the unserved AndroidSwipeLayout library (SwipeItemMangerInterface, a marker here), written for this project.
package com.daimajia.swipe.interfaces;

/**
 * The library's interface declares the item-managing methods; this one declares none.
 */
public interface SwipeItemMangerInterface {
}
