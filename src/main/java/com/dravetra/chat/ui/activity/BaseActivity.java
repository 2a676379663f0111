package com.dravetra.chat.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.arellomobile.mvp.MvpAppCompatActivity;

public abstract class BaseActivity extends MvpAppCompatActivity {
    protected Fragment findFragment(String s) {
        return this.getSupportFragmentManager().findFragmentByTag(s);
    }

    // Pops the back stack down to and including its first entry.
    protected void popBackStack() {
        FragmentManager fm = this.getSupportFragmentManager();

        if(fm.getBackStackEntryCount() > 0){
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), 1);
        }

    }

    // Pops the top back stack entry right away; returns whether one was popped.
    protected boolean hasBackStack() {
        return this.getSupportFragmentManager().popBackStackImmediate();
    }

    protected void showFragment(Fragment fragment, boolean s, boolean b) {
        this.showFragmentWithTag(fragment, s, b, (String)null);
    }

    protected void showFragmentWithTag(Fragment fragment, boolean s, boolean b, String s1) {
        FragmentManager manager = this.getSupportFragmentManager();
        if(!s) {
            this.popBackStack();
        }

        FragmentTransaction transcation = manager.beginTransaction();
        if(b) {
            transcation.setCustomAnimations(17432576, 17432577, 17432576, 17432577);
        }

        transcation.replace(16908290, fragment, s1);
        if(s) {
            transcation.addToBackStack((String)null);
        }

        transcation.commit();
        manager.executePendingTransactions();
    }
}
