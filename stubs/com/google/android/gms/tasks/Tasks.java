// Stand-in for the Google Play services tasks library, written for this project; not the real library.
package com.google.android.gms.tasks;

/** Factory for already completed tasks. */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result);
    }

    /** A task that has succeeded. */
    private static final class CompletedTask<TResult> extends Task<TResult> {
        private final TResult result;

        CompletedTask(TResult result) {
            this.result = result;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public TResult getResult() {
            return result;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            // Calls the listener at once on this thread; the real Task posts it to the main
            // thread.
            listener.onComplete(this);
            return this;
        }
    }
}
