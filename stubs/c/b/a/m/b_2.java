// Bridge from the obfuscated name c.b.a.m.b_2 to Moxy 1.5.5 com.arellomobile.mvp.presenter.PresenterType (an enum, so a holder of its constants).
package c.b.a.m;

import com.arellomobile.mvp.presenter.PresenterType;

public final class b_2 {
    public static final PresenterType LOCAL = PresenterType.LOCAL;
    public static final PresenterType WEAK = PresenterType.WEAK;
    public static final PresenterType GLOBAL = PresenterType.GLOBAL;

    private b_2() {
    }
}
