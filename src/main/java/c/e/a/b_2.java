package c.e.a;

public class b_2 {
    private static c_2 a;

    public static void a(Object object) {
        b(object);
    }

    static void b(Object object) {
        // While the lookup keeps failing, it is retried on every call and each failure is
        // swallowed.
        if (b_2.a == null) {
            try {
                // The generated injector is looked up by name on first use
                b_2.a = (c_2) Class.forName("c.e.a.a").newInstance();
            } catch (Exception ignored) {
            }
        }
        c_2 injector = b_2.a;
        // With no injector, the object is left untouched.
        if (injector != null) {
            injector.a(object);
        }
    }
}
