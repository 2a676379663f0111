// Bridge from the short name c.b.a.n.c to Moxy 1.5.5 com.arellomobile.mvp.viewstate.ViewCommands.
package c.b.a.n;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommands;

public class c<V extends MvpView> extends ViewCommands<V> {

    /** beforeApply(command) */
    public void b(b_2<V> command) {
        beforeApply(command);
    }

    /** afterApply(command) */
    public void a(b_2<V> command) {
        afterApply(command);
    }
}
