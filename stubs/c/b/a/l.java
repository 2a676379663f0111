// Bridge from the short name c.b.a.l to Moxy 1.5.5 com.arellomobile.mvp.ViewStateProvider.
package c.b.a;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public abstract class l extends ViewStateProvider {

    /** getViewState() */
    public abstract c.b.a.n.a<? extends MvpView> a();

    @Override
    public MvpViewState getViewState() {
        return a();
    }
}
