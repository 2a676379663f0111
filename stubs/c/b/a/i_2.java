// Bridge from the short name c.b.a.i_2 to Moxy 1.5.5 com.arellomobile.mvp.PresenterBinder.
package c.b.a;

import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.List;

public abstract class i_2<T> extends PresenterBinder<T> {

    /** getPresenterFields() */
    public abstract List<c.b.a.m.a<T>> a();

    @Override
    public List<PresenterField<T>> getPresenterFields() {
        return new ArrayList<PresenterField<T>>(a());
    }
}
