package c.f.a;

import java.util.LinkedHashMap;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

public abstract class a<T, U> implements Func1<T, U> {
    /**
     * The private constructor means only the nested b_2, c_2 and d_2 can extend this class.
     */
    private a() {
    }

    private static <U> U c(c.d.b.g.b_2 dataSnapshot, Class<U> type) {
        Object value = dataSnapshot.e(type);
        // A null conversion fails the Rx stream instead of emitting null.
        if (value == null) {
            throw Exceptions.propagate(new c.f.a.d.a("unable to cast firebase data response to " + type.getSimpleName()));
        }
        return (U) value;
    }

    public static <U> a<c.d.b.g.b_2, LinkedHashMap<String, U>> d(Class<U> type) {
        return new d_2<>(type);
    }

    public static <U> a<c.d.b.g.b_2, U> e(Class<U> type) {
        return new c_2<>(type);
    }

    public static <U> a<c.f.a.b_2<c.d.b.g.b_2>, c.f.a.b_2<U>> f(Class<U> type) {
        return new b_2<>(type);
    }

    private static class b_2<U> extends a<c.f.a.b_2<c.d.b.g.b_2>, c.f.a.b_2<U>> {
        private final Class<U> b;

        public b_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public c.f.a.b_2<U> call(c.f.a.b_2<c.d.b.g.b_2> change) {
            c.d.b.g.b_2 value = change.d();
            // A change whose snapshot does not exist errors the stream; c_2 below returns null in
            // that case.
            if (!value.a()) {
                throw Exceptions.propagate(new RuntimeException("child dataSnapshot doesn't exist"));
            }
            // The key comes from the snapshot, while the previous key and type are copied from the
            // change.
            return new c.f.a.b_2<>(value.c(), a.c(value, this.b), change.c(), change.a());
        }
    }

    private static class d_2<U> extends a<c.d.b.g.b_2, LinkedHashMap<String, U>> {
        private final Class<U> b;

        public d_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public LinkedHashMap<String, U> call(c.d.b.g.b_2 dataSnapshot) {
            // LinkedHashMap keeps children in iteration order. If a key repeats, the later child's
            // value wins.
            LinkedHashMap<String, U> map = new LinkedHashMap<>();
            for (c.d.b.g.b_2 child : dataSnapshot.b()) {
                map.put(child.c(), a.c(child, this.b));
            }
            return map;
        }
    }

    private static class c_2<U> extends a<c.d.b.g.b_2, U> {
        private final Class<U> b;

        public c_2(Class<U> type) {
            this.b = type;
        }

        @Override
        public U call(c.d.b.g.b_2 dataSnapshot) {
            // Missing data maps to null here rather than raising an error.
            if (!dataSnapshot.a()) {
                return null;
            }
            return a.c(dataSnapshot, this.b);
        }
    }
}
