// Bridge from the short name c.b.a.n.b_2 to Moxy 1.5.5 com.arellomobile.mvp.viewstate.ViewCommand.
package c.b.a.n;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

public abstract class b_2<V extends MvpView> extends ViewCommand<V> {

    protected b_2(String tag, Class<? extends StateStrategy> stateStrategyType) {
        super(tag, stateStrategyType);
    }

    /** apply(view) */
    public abstract void a(V view);

    @Override
    public void apply(V view) {
        a(view);
    }
}
