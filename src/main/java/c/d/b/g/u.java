package c.d.b.g;

final class u implements o {
    private k_2 b;
    private o a;

    u(k_2 session, o listener) {
        b = session;
        a = listener;
    }

    @Override
    public final void a(c_2 error) {
        a.a(error);
    }

    @Override
    public final void b(b_2 snapshot) {
        // Removes itself from the session before forwarding, so only one snapshot is delivered.
        b.o(this);
        a.b(snapshot);
    }
}
