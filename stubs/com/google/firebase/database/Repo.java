// Stand-in for the Firebase Realtime Database client, written for this project; not the real library.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

/**
 * The in-memory database behind the public classes (internal).
 *
 * <p>The tree holds only null-free, immutable values: String, Long, Double, Boolean and
 * {@link TreeMap}s sorted by {@link #KEY_ORDER} (lists are stored as maps keyed by index). A write
 * copies the maps along its path, so the old root stays intact and each listener's view before and
 * after the write can be compared. Writes happen at once under {@link #LOCK}; every callback is
 * posted, in order, through {@link #delivery} (the Android main looper).
 */
final class Repo {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.USE_LONG_FOR_INTS, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .addMixIn(Parcelable.class, ParcelableMixIn.class);

    /** Hides Parcelable's default getStability() (newer Android), which is not model data. */
    private interface ParcelableMixIn {
        @JsonIgnore
        int getStability();
    }

    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");
    private static final Pattern INDEX_KEY = Pattern.compile("0|[1-9][0-9]{0,8}");
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final String INFO = ".info";

    /** Firebase key order: 32-bit integer keys first, numerically; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = intKey(a);
            Long ib = intKey(b);
            if (ia != null && ib != null) {
                return Long.compare(ia, ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static final Object LOCK = new Object();
    private static final List<Registration> registrations = new ArrayList<>();
    /** Where callbacks go; a plain field so a throwaway JVM test can swap it by reflection. */
    private static Executor delivery = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };
    private static Object data;
    private static Object info = initialInfo();
    private static long lastPushTime;
    private static long pushCount;

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean child;
        final boolean once;
        volatile boolean active = true;

        Registration(Query query, Object listener, boolean child, boolean once) {
            this.query = query;
            this.listener = listener;
            this.child = child;
            this.once = once;
        }
    }

    private Repo() {
    }

    // ---- paths and tree nodes ----

    /** base plus the non-empty segments of a slash-separated relative path (unmodifiable). */
    static List<String> path(List<String> base, String relative) {
        List<String> out = new ArrayList<>(base);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) {
                out.add(segment);
            }
        }
        return Collections.unmodifiableList(out);
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    private static boolean isInfo(List<String> path) {
        return !path.isEmpty() && INFO.equals(path.get(0));
    }

    private static Object rootFor(List<String> path) {
        return isInfo(path) ? info : data;
    }

    private static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Object initialInfo() {
        TreeMap<String, Object> values = newMap();
        values.put("connected", Boolean.TRUE);
        values.put("serverTimeOffset", 0L);
        TreeMap<String, Object> root = newMap();
        root.put(INFO, values);
        return root;
    }

    /** A copy of node with value at path (null removes it, and parents left empty vanish). */
    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((TreeMap<String, Object>) node) : newMap();
        String key = path.get(index);
        Object child = setAt(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Long intKey(String key) {
        if (!INT_KEY.matcher(key).matches() || "-0".equals(key)) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? Long.valueOf(value) : null;
    }

    // ---- conversion ----

    /** Converts a value to tree form with Jackson, replacing ServerValue.TIMESTAMP with now. */
    static Object normalize(Object value, long now) {
        return value == null ? null : fromJson(MAPPER.valueToTree(value), now);
    }

    private static Object fromJson(JsonNode json, long now) {
        if (json == null || json.isNull() || json.isMissingNode()) {
            return null;
        }
        if (json.isTextual()) {
            return json.textValue();
        }
        if (json.isBoolean()) {
            return json.booleanValue();
        }
        if (json.isIntegralNumber()) {
            return json.longValue();
        }
        if (json.isNumber()) {
            double d = json.doubleValue();
            boolean whole = d == Math.rint(d) && Math.abs(d) < 9.0e15;
            return whole ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
        }
        TreeMap<String, Object> map = newMap();
        if (json.isObject()) {
            // ServerValue.TIMESTAMP becomes the device clock passed in as now; the real Firebase
            // server substitutes its own time.
            if (json.size() == 1 && "timestamp".equals(json.path(".sv").textValue())) {
                return now;
            }
            Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                Object child = fromJson(field.getValue(), now);
                if (child != null) {
                    map.put(field.getKey(), child);
                }
            }
        } else if (json.isArray()) {
            for (int i = 0; i < json.size(); i++) {
                Object child = fromJson(json.get(i), now);
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            return json.asText();
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * A fresh user-facing copy: maps become LinkedHashMaps (in query order when orderBy is set),
     * and a key-ordered map whose keys are all indexes below twice its size becomes a List.
     */
    @SuppressWarnings("unchecked")
    static Object export(Object node, String orderBy) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        if (orderBy == null) {
            int max = -1;
            for (String key : map.keySet()) {
                if (!INDEX_KEY.matcher(key).matches()) {
                    max = Integer.MAX_VALUE;
                    break;
                }
                max = Math.max(max, Integer.parseInt(key));
            }
            if (max < 2 * map.size()) {
                List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    list.set(Integer.parseInt(e.getKey()), export(e.getValue(), null));
                }
                return list;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children(node, orderBy)) {
            out.put(e.getKey(), export(e.getValue(), null));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object raw, Class<T> type) {
        if (raw == null) {
            return null;
        }
        return type == Object.class ? (T) raw : MAPPER.convertValue(raw, type);
    }

    // ---- queries ----

    /** Firebase value order: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int rank = rank(a);
        int diff = rank - rank(b);
        if (diff != 0) {
            return diff;
        }
        switch (rank) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    /** The children of a node, ordered by the child at orderBy then key, or by key. */
    @SuppressWarnings("unchecked")
    static List<Map.Entry<String, Object>> children(Object node, String orderBy) {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        List<Map.Entry<String, Object>> list =
                new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            final List<String> by = path(Collections.<String>emptyList(), orderBy);
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(nodeAt(a.getValue(), by), nodeAt(b.getValue(), by));
                    return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        return list;
    }

    /** The part of the tree a query sees: the node, with an equalTo filter applied. */
    @SuppressWarnings("unchecked")
    private static Object view(Object root, Query query) {
        Object node = nodeAt(root, query.path);
        if (!query.hasEqualTo) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<String> by = query.orderBy == null
                ? null : path(Collections.<String>emptyList(), query.orderBy);
        TreeMap<String, Object> out = newMap();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            // With no orderByChild this stub matches equalTo against each child's key; the real
            // client, left at its default priority order, compares the value with each child's
            // priority.
            Object value = by == null ? e.getKey() : nodeAt(e.getValue(), by);
            if (sameValue(value, query.equalTo)) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static boolean sameValue(Object value, Object target) {
        if (value == null || target == null) {
            return false;
        }
        if (value instanceof Number && target instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) target).doubleValue();
        }
        return value.equals(target);
    }

    private static DataSnapshot childSnapshot(Query query, Map.Entry<String, Object> e) {
        return new DataSnapshot(path(query.path, e.getKey()), e.getValue(), null);
    }

    // ---- listeners and delivery ----

    private static void post(Runnable runnable) {
        delivery.execute(runnable);
    }

    /** Posts a callback that runs only if the registration is still active when it is delivered. */
    private static void deliver(final Registration reg, final Runnable callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!reg.active) {
                    return;
                }
                if (reg.once) {
                    synchronized (LOCK) {
                        reg.active = false;
                        registrations.remove(reg);
                    }
                }
                callback.run();
            }
        });
    }

    static void addListener(Query query, Object listener, boolean child, boolean once) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        synchronized (LOCK) {
            Registration reg = new Registration(query, listener, child, once);
            registrations.add(reg);
            Object current = view(rootFor(query.path), query);
            if (child) {
                childEvents(reg, null, current);
            } else {
                valueEvent(reg, current);
            }
        }
    }

    static void removeListener(Query query, Object listener, boolean child) {
        synchronized (LOCK) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration reg = it.next();
                if (reg.listener == listener && reg.child == child && reg.query.sameSpec(query)) {
                    reg.active = false;
                    it.remove();
                }
            }
        }
    }

    private static void valueEvent(Registration reg, Object view) {
        final ValueEventListener listener = (ValueEventListener) reg.listener;
        final DataSnapshot snapshot = new DataSnapshot(reg.query.path, view, reg.query.orderBy);
        deliver(reg, new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Posts removed, added, moved, then changed events for the difference of two views. */
    private static void childEvents(Registration reg, Object before, Object after) {
        final ChildEventListener listener = (ChildEventListener) reg.listener;
        Query query = reg.query;
        List<Map.Entry<String, Object>> oldList = children(before, query.orderBy);
        List<Map.Entry<String, Object>> newList = children(after, query.orderBy);
        Map<String, Object> oldValues = new HashMap<>();
        for (Map.Entry<String, Object> e : oldList) {
            oldValues.put(e.getKey(), e.getValue());
        }
        Map<String, String> newPrev = new HashMap<>();
        String prev = null;
        for (Map.Entry<String, Object> e : newList) {
            newPrev.put(e.getKey(), prev);
            prev = e.getKey();
        }
        for (Map.Entry<String, Object> e : oldList) {
            if (!newPrev.containsKey(e.getKey())) {
                final DataSnapshot snapshot = childSnapshot(query, e);
                deliver(reg, new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        for (Map.Entry<String, Object> e : newList) {
            if (!oldValues.containsKey(e.getKey())) {
                final DataSnapshot snapshot = childSnapshot(query, e);
                final String previous = newPrev.get(e.getKey());
                deliver(reg, new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previous);
                    }
                });
            }
        }
        if (query.orderBy != null) {
            // A changed child moved if its predecessor among the children in both views differs.
            Map<String, String> oldCommonPrev = new HashMap<>();
            prev = null;
            for (Map.Entry<String, Object> e : oldList) {
                if (newPrev.containsKey(e.getKey())) {
                    oldCommonPrev.put(e.getKey(), prev);
                    prev = e.getKey();
                }
            }
            prev = null;
            for (Map.Entry<String, Object> e : newList) {
                String key = e.getKey();
                if (!oldValues.containsKey(key)) {
                    continue;
                }
                if (!Objects.equals(oldValues.get(key), e.getValue())
                        && !Objects.equals(oldCommonPrev.get(key), prev)) {
                    final DataSnapshot snapshot = childSnapshot(query, e);
                    final String previous = newPrev.get(key);
                    deliver(reg, new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildMoved(snapshot, previous);
                        }
                    });
                }
                prev = key;
            }
        }
        for (Map.Entry<String, Object> e : newList) {
            String key = e.getKey();
            if (oldValues.containsKey(key) && !Objects.equals(oldValues.get(key), e.getValue())) {
                final DataSnapshot snapshot = childSnapshot(query, e);
                final String previous = newPrev.get(key);
                deliver(reg, new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(snapshot, previous);
                    }
                });
            }
        }
    }

    // ---- writes ----

    static void write(List<String> path, Object value) {
        Object normalized = normalize(value, System.currentTimeMillis());
        synchronized (LOCK) {
            apply(path, normalized);
        }
    }

    /** Stores a normalized value and notifies the listeners whose view changed. Holds LOCK. */
    private static void apply(List<String> path, Object value) {
        // This stub accepts writes under .info and replaces those values, which lets a test fake a
        // disconnect; the real client refuses to write to .info paths.
        boolean infoWrite = isInfo(path);
        Object oldRoot = infoWrite ? info : data;
        Object newRoot = setAt(oldRoot, path, 0, value);
        if (infoWrite) {
            info = newRoot;
        } else {
            data = newRoot;
        }
        for (Registration reg : new ArrayList<>(registrations)) {
            List<String> listened = reg.query.path;
            if (reg.once || isInfo(listened) != infoWrite || !related(path, listened)) {
                continue;
            }
            Object before = view(oldRoot, reg.query);
            Object after = view(newRoot, reg.query);
            if (Objects.equals(before, after)) {
                continue;
            }
            if (reg.child) {
                childEvents(reg, before, after);
            } else {
                valueEvent(reg, after);
            }
        }
    }

    /** True if one path is a prefix of the other. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /**
     * This stub runs doTransaction exactly once, in the calling thread and under LOCK, with the
     * stored value. The real client runs it on its own thread, often first with its cached value,
     * which may be null, and may run it again.
     */
    static void transaction(List<String> path, final Transaction.Handler handler) {
        synchronized (LOCK) {
            DatabaseError error = null;
            boolean committed = false;
            MutableData current = new MutableData(export(nodeAt(rootFor(path), path), null));
            try {
                Transaction.Result result = handler.doTransaction(current);
                if (result != null && result.isSuccess()) {
                    apply(path, normalize(result.getData().getValue(), System.currentTimeMillis()));
                    committed = true;
                }
            } catch (RuntimeException e) {
                error = DatabaseError.fromException(e);
            }
            final DatabaseError finalError = error;
            final boolean finalCommitted = committed;
            final DataSnapshot snapshot = new DataSnapshot(path, nodeAt(rootFor(path), path), null);
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onComplete(finalError, finalCommitted, snapshot);
                }
            });
        }
    }

    /** 8 characters of time, then 12 of a process-wide counter: unique, sorted by creation. */
    static String pushKey() {
        synchronized (LOCK) {
            lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
            pushCount++;
            char[] key = new char[20];
            long time = lastPushTime;
            for (int i = 7; i >= 0; i--, time >>>= 6) {
                key[i] = PUSH_CHARS.charAt((int) (time & 63));
            }
            long count = pushCount;
            // The last 12 characters here come from a per-process counter. Real push IDs fill them
            // with random characters and only increment them within the same millisecond.
            for (int i = 19; i >= 8; i--, count >>>= 6) {
                key[i] = PUSH_CHARS.charAt((int) (count & 63));
            }
            return new String(key);
        }
    }

    static void reset() {
        synchronized (LOCK) {
            for (Registration reg : registrations) {
                reg.active = false;
            }
            registrations.clear();
            data = null;
            info = initialInfo();
        }
    }
}
