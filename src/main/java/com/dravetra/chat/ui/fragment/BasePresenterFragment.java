package com.dravetra.chat.ui.fragment;

/**
 * Shared base for presenter-backed fragments; it adds nothing to the superclass.
 */
public class BasePresenterFragment extends c.b.a.c_2 {
    //no-op
}
