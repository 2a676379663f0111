// Bridge from the short name c.b.a.f_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpPresenter.
package c.b.a;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

public abstract class f_2<V extends MvpView> extends MvpPresenter<V> {

    /** getViewState() */
    public V i() {
        return getViewState();
    }

    /** onDestroy hook; overrides must call super.j(). */
    public void j() {
        super.onDestroy();
    }

    /** onFirstViewAttach hook. */
    protected void k() {
    }

    @Override
    public void onDestroy() {
        j();
    }

    @Override
    protected void onFirstViewAttach() {
        k();
    }
}
