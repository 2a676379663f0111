/*
 * Base for fragments with FragmentArgs arguments: injection runs in onCreate, before any view is
 * created.
 */
package com.dravetra.chat.ui.fragment;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

public class BaseFragment extends BasePresenterFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject the fragment arguments
        FragmentArgs.inject(this);
    }
}
