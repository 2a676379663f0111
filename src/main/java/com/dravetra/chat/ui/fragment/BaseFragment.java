package com.dravetra.chat.ui.fragment;

import android.os.Bundle;

public class BaseFragment extends BasePresenterFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected only after the superclass step, so fields such as franchises,
        // email and password are filled before the view is created.
        super.onCreate(savedInstanceState);
        // inject the fragment arguments
        c.e.a.b_2.a(this);
    }
}
