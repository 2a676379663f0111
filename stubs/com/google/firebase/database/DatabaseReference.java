// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/** A location in the database. */
public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path, null, false, null);
    }

    /** The location at a slash-separated path below this one. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("pathString");
        }
        return new DatabaseReference(Repo.path(path, pathString));
    }

    /**
     * Writes the value at once: POJOs are converted with Jackson, ServerValue.TIMESTAMP becomes the
     * current time, null deletes. Listeners are notified on the main thread. The returned task is
     * already successful.
     */
    public Task<Void> setValue(Object value) {
        Repo.write(path, value);
        return Tasks.<Void>forResult(null);
    }

    /** A new child location with a unique key that sorts by creation time. Writes nothing. */
    public DatabaseReference push() {
        return new DatabaseReference(Repo.path(path, Repo.pushKey()));
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Runs doTransaction at once, in the calling thread, with the current data; writes the result
     * if it is a success; then posts onComplete(null, committed, snapshot of the data now there).
     */
    public void runTransaction(Transaction.Handler handler) {
        // Runs the handler exactly once; the real client may call doTransaction several times,
        // first with locally cached data.
        Repo.transaction(path, handler);
    }

    /** A URL unique per path. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("https://stand-in.local");
        for (String segment : path) {
            sb.append('/').append(segment);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
