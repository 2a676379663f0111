// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

/** Read-modify-write of a location, see {@link DatabaseReference#runTransaction(Handler)}. */
public class Transaction {
    private Transaction() {
    }

    public interface Handler {
        /** Called with the current data; return {@link #success(MutableData)} or {@link #abort()}. */
        Result doTransaction(MutableData currentData);

        /** Called on the main thread with the data after the transaction. */
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return data != null;
        }

        MutableData getData() {
            return data;
        }
    }

    public static Result success(MutableData data) {
        if (data == null) {
            throw new NullPointerException("data");
        }
        return new Result(data);
    }

    public static Result abort() {
        return new Result(null);
    }
}
