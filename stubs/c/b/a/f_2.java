// Bridge from the obfuscated name c.b.a.f_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpPresenter.
package c.b.a;

import com.arellomobile.mvp.MvpPresenter;

public abstract class f_2<V extends h_2> extends MvpPresenter<V> {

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
