// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Immutable data of a location (or query) at one moment. */
public class DataSnapshot {
    private final List<String> path;
    /** Internal tree node: null, String, Long, Double, Boolean or a key-sorted map. */
    private final Object node;
    /** Child ordering of a query snapshot, or null for key order. */
    private final String orderBy;

    DataSnapshot(List<String> path, Object node, String orderBy) {
        this.path = path;
        this.node = node;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return node != null;
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The children, in query order (child value, then key) or key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : Repo.children(node, orderBy)) {
            children.add(new DataSnapshot(Repo.path(path, e.getKey()), e.getValue(), null));
        }
        return children;
    }

    /**
     * The raw value: null, String, Long, Double, Boolean, a Map, or a List for maps whose keys are
     * mostly array indexes. A fresh copy each time.
     */
    public Object getValue() {
        return Repo.export(node, orderBy);
    }

    /** The value converted with Jackson (unknown properties ignored, ints as Long); null if absent. */
    public <T> T getValue(Class<T> type) {
        return Repo.convert(getValue(), type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
