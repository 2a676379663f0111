/*
 * Base for the app's activities, adding fragment helpers over the support FragmentManager.
 * Fragments always replace the content root view, and a screen shown without back stack first
 * empties the whole stack so it becomes the new root; transactions run at once so a tag lookup
 * right after showing finds the new fragment.
 */
package com.dravetra.chat.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.arellomobile.mvp.MvpAppCompatActivity;

public abstract class BaseActivity extends MvpAppCompatActivity {
    /**
     * Returns null when no fragment carries the tag.
     */
    protected Fragment findFragment(String tag) {
        return this.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // Pops the back stack down to and including its first entry.
    protected void popBackStack() {
        FragmentManager fm = this.getSupportFragmentManager();

        // An empty stack is left alone, since getBackStackEntryAt(0) would fail on it.
        if(fm.getBackStackEntryCount() > 0){
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

    }

    // Pops the top back stack entry right away; returns whether one was popped.
    protected boolean popBackStackImmediate() {
        return this.getSupportFragmentManager().popBackStackImmediate();
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        // Null tag, so such fragments cannot be found later by findFragment.
        this.showFragmentWithTag(fragment, addToBackStack, animate, null);
    }

    protected void showFragmentWithTag(Fragment fragment, boolean addToBackStack, boolean animate, String tag) {
        FragmentManager manager = this.getSupportFragmentManager();
        // Clearing first means the replaced root is not restored by a later back press.
        if(!addToBackStack) {
            this.popBackStack();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if(animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }

        transaction.replace(android.R.id.content, fragment, tag);
        if(addToBackStack) {
            transaction.addToBackStack(null);
        }

        // Commit only schedules the transaction and, like any commit, fails once the activity
        // state is saved; the next line runs it right away.
        transaction.commit();
        manager.executePendingTransactions();
    }
}
