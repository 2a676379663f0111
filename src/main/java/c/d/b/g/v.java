package c.d.b.g;

import c.d.a.a.f.lc;

/**
 * When run, passes the stored registration to the session's a.O.
 */
final class v implements Runnable {
    private k_2 c;
    private lc b;

    v(k_2 session, lc registration) {
        c = session;
        b = registration;
    }

    @Override
    public final void run() {
        c.a.O(b);
    }
}
