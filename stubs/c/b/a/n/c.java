// Bridge from the obfuscated name c.b.a.n.c to Moxy 1.5.5 com.arellomobile.mvp.viewstate.ViewCommands.
package c.b.a.n;

import c.b.a.h_2;

import com.arellomobile.mvp.viewstate.ViewCommands;

public class c<V extends h_2> extends ViewCommands<V> {

    /** beforeApply(command) */
    public void b(b_2<V> command) {
        beforeApply(command);
    }

    /** afterApply(command) */
    public void a(b_2<V> command) {
        afterApply(command);
    }
}
