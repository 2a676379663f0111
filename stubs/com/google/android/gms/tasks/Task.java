// Stand-in for the Google Play services tasks library, written for this project; not the real library.
package com.google.android.gms.tasks;

/**
 * The result of an asynchronous operation. In this stand-in every task is already complete when it
 * is handed out (see {@link Tasks}), so a listener added to it is called right away.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
