package c.d.b.h;

import android.content.Context;

import c.d.b.b_2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class d_2 {
    private static final AtomicReference<d_2> a = new AtomicReference<>();

    private d_2(Context context) {
    }

    /**
     * Null until c has been called at least once.
     */
    public static d_2 a() {
        return a.get();
    }

    public static Set<String> b() {
        return Collections.emptySet();
    }

    public static d_2 c(Context context) {
        // Only the first call installs an instance; later contexts are discarded and the stored
        // instance is returned.
        a.compareAndSet(null, new d_2(context));
        return a.get();
    }

    /**
     * No-op; the callbacks are not stored.
     */
    public static void d(b_2 callbacks) {
    }
}
