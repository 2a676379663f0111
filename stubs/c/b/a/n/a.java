// Bridge from the short name c.b.a.n.a to Moxy 1.5.5 com.arellomobile.mvp.viewstate.MvpViewState.
package c.b.a.n;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

import java.util.Set;

public abstract class a<V extends MvpView> extends MvpViewState<V> {
    /** mViewCommands (the same object). The simple name c here is the class c.b.a.n.c. */
    protected c<V> b;
    /** mViews (the same set; MvpViewState only assigns it in its constructor). */
    protected Set<V> c;

    public a() {
        b = new c<V>();
        mViewCommands = b;
        c = mViews;
    }
}
