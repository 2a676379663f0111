// Stand-in for the Google Play services tasks library, written for this project; not the real library.
package com.google.android.gms.tasks;

/** Called when a {@link Task} completes. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
