package c.d.b.g;

import c.d.a.a.f.oc;
import c.d.a.a.f.oi;
import c.d.a.a.f.rc;
import c.d.a.a.f.vi;

/**
 * Static factories; every call builds a new instance and nothing is cached.
 */
public final class t {
    public static b_2 a(e_2 source, oi value) {
        return new b_2(source, value);
    }

    public static e_2 b(rc client, oc settings) {
        return new e_2(client, settings);
    }

    public static i_2 c(vi target) {
        return new i_2(target);
    }
}
