// Bridge from the short name c.b.a.m.a to Moxy 1.5.5 com.arellomobile.mvp.presenter.PresenterField.
package c.b.a.m;

import c.b.a.f_2;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

public abstract class a<T> extends PresenterField<T> {

    protected a(String tag, PresenterType presenterType, String presenterId,
                Class<? extends MvpPresenter<?>> presenterClass) {
        super(tag, presenterType, presenterId, presenterClass);
    }

    /** bind(target, presenter) */
    public abstract void a(T target, f_2 presenter);

    /** providePresenter(target) */
    public abstract f_2<?> e(T target);

    @Override
    public void bind(T target, MvpPresenter presenter) {
        a(target, (f_2) presenter);
    }

    @Override
    public MvpPresenter<?> providePresenter(T target) {
        return e(target);
    }
}
