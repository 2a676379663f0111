package c.d.b.g;

/**
 * When run, hands the stored listener and enabled flag to the owner's a.e.
 */
final class s implements Runnable {
    private e_2 d;
    private n.a b;
    private boolean c;

    s(e_2 owner, n.a listener, boolean enabled) {
        d = owner;
        b = listener;
        c = enabled;
    }

    @Override
    public final void run() {
        k_2 syncSource = this.d;
        syncSource.a.e(syncSource.b, b, c);
    }
}
