// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import java.util.List;
import java.util.Objects;

/**
 * A location, optionally ordered by a child (then by key) and filtered to children whose child
 * value equals a given value. Listener callbacks run on the main thread.
 */
public class Query {
    final List<String> path;
    /** Slash-separated child path to order by, or null to order by key. */
    final String orderBy;
    final boolean hasEqualTo;
    final Object equalTo;

    Query(List<String> path, String orderBy, boolean hasEqualTo, Object equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
    }

    /** Gets onChildAdded for every existing child (in query order), then the changes. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.addListener(this, listener, true, false);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.removeListener(this, listener, true);
    }

    /** Gets onDataChange exactly once, with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.addListener(this, listener, false, true);
    }

    /** Gets onDataChange with the current data (even if absent), then on every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.addListener(this, listener, false, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.removeListener(this, listener, false);
    }

    public Query orderByChild(String childPath) {
        if (childPath == null) {
            throw new NullPointerException("childPath");
        }
        // Replaces an earlier order; the real client throws IllegalArgumentException instead.
        return new Query(path, childPath, hasEqualTo, equalTo);
    }

    public Query equalTo(double value) {
        // Replaces an earlier filter; the real client rejects a second equalTo call.
        return new Query(path, orderBy, true, value);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, true, value);
    }

    public Query equalTo(boolean value) {
        return new Query(path, orderBy, true, value);
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && hasEqualTo == other.hasEqualTo && Objects.equals(equalTo, other.equalTo);
    }
}
