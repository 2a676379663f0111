/*
 * Common Moxy fragment base with nothing added to MvpAppCompatFragment.
 */
package com.dravetra.chat.ui.fragment;

import com.arellomobile.mvp.MvpAppCompatFragment;

public class BasePresenterFragment extends MvpAppCompatFragment {
    //no-op
}
