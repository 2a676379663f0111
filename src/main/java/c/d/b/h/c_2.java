package c.d.b.h;

import c.d.b.b_2;

public final class c_2 implements b_2.c_2 {
    /**
     * The int argument is ignored; this callback has no effect.
     */
    @Override
    public final void a(int i) {
    }
}
