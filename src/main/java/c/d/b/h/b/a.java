package c.d.b.h.b;

import c.d.b.c_2;

/**
 * Adds nothing of its own and only passes the message to c_2.
 */
public class a extends c_2 {
    public a(String message) {
        super(message);
    }
}
