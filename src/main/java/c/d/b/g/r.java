package c.d.b.g;

import c.d.a.a.f.ik;
import c.d.a.a.f.vi;

final class r implements Runnable {
    private e_2 d;
    private vi b;
    private ik c;

    r(e_2 owner, vi target, ik source) {
        d = owner;
        b = target;
        c = source;
    }

    @Override
    public final void run() {
        k_2 syncSource = this.d;
        syncSource.a.d(syncSource.b, b, (e_2.a) c.b());
    }
}
