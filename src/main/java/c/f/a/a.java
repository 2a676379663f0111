package c.f.a;

import app.reactive.snapshot.exceptions.SnapshotException;

import com.google.firebase.database.DataSnapshot;

import java.util.LinkedHashMap;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

public abstract class a<T, U> implements Func1<T, U> {
    /**
     * The private constructor means only the nested b_2, c_2 and d_2 can extend this class.
     */
    private a() {
    }

    private static <U> U c(DataSnapshot dataSnapshot, Class<U> type) {
        Object value = dataSnapshot.getValue(type);
        // A null conversion fails the Rx stream instead of emitting null.
        if (value == null) {
            throw Exceptions.propagate(new SnapshotException("unable to cast firebase data response to " + type.getSimpleName()));
        }
        return (U) value;
    }

    public static <U> a<DataSnapshot, LinkedHashMap<String, U>> d(Class<U> type) {
        return new d_2<>(type);
    }

    public static <U> a<DataSnapshot, U> e(Class<U> type) {
        return new c_2<>(type);
    }

    public static <U> a<c.f.a.b_2<DataSnapshot>, c.f.a.b_2<U>> f(Class<U> type) {
        return new b_2<>(type);
    }

    private static class b_2<U> extends a<c.f.a.b_2<DataSnapshot>, c.f.a.b_2<U>> {
        private final Class<U> b;

        public b_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public c.f.a.b_2<U> call(c.f.a.b_2<DataSnapshot> change) {
            DataSnapshot value = change.d();
            // A change whose snapshot does not exist errors the stream; c_2 below returns null in
            // that case.
            if (!value.exists()) {
                throw Exceptions.propagate(new RuntimeException("child dataSnapshot doesn't exist"));
            }
            // The key comes from the snapshot, while the previous key and type are copied from the
            // change.
            return new c.f.a.b_2<>(value.getKey(), a.c(value, this.b), change.c(), change.a());
        }
    }

    private static class d_2<U> extends a<DataSnapshot, LinkedHashMap<String, U>> {
        private final Class<U> b;

        public d_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public LinkedHashMap<String, U> call(DataSnapshot dataSnapshot) {
            // LinkedHashMap keeps children in iteration order. If a key repeats, the later child's
            // value wins.
            LinkedHashMap<String, U> map = new LinkedHashMap<>();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                map.put(child.getKey(), a.c(child, this.b));
            }
            return map;
        }
    }

    private static class c_2<U> extends a<DataSnapshot, U> {
        private final Class<U> b;

        public c_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public U call(DataSnapshot dataSnapshot) {
            // Missing data maps to null here rather than raising an error.
            if (!dataSnapshot.exists()) {
                return null;
            }
            return a.c(dataSnapshot, this.b);
        }
    }
}
