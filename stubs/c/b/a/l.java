// Bridge from the obfuscated name c.b.a.l to Moxy 1.5.5 com.arellomobile.mvp.ViewStateProvider.
package c.b.a;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public abstract class l extends ViewStateProvider {

    /** getViewState() */
    public abstract c.b.a.n.a<? extends h_2> a();

    @Override
    public MvpViewState getViewState() {
        return a();
    }
}
