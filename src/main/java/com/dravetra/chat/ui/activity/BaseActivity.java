package com.dravetra.chat.ui.activity;

import b.b.e.a.i_2;
import b.b.e.a.u;

public abstract class BaseActivity extends c.b.a.b_2 {
    protected i_2 findFragment(String s) {
        return this.F0().d(s);
    }

    // Pops the back stack down to and including its first entry.
    protected void popBackStack() {
        b.b.e.a.n fm = this.F0();

        if(fm.f() > 0){
            fm.l(fm.e(0).a(), 1);
        }

    }

    // Pops the top back stack entry right away; returns whether one was popped.
    protected boolean hasBackStack() {
        return this.F0().k();
    }

    protected void showFragment(i_2 fragment, boolean s, boolean b) {
        this.showFragmentWithTag(fragment, s, b, (String)null);
    }

    protected void showFragmentWithTag(i_2 fragment, boolean s, boolean b, String s1) {
        b.b.e.a.n manager = this.F0();
        if(!s) {
            this.popBackStack();
        }

        u transcation = manager.a();
        if(b) {
            transcation.p(17432576, 17432577, 17432576, 17432577);
        }

        transcation.n(16908290, fragment, s1);
        if(s) {
            transcation.f((String)null);
        }

        transcation.h();
        manager.c();
    }
}
