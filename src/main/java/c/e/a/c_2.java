package c.e.a;

/**
 * Implemented by c.e.a.a, which ignores objects whose class it does not match.
 */
public interface c_2 {
    void a(Object object);
}
