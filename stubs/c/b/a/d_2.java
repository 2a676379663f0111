// Bridge from the obfuscated name c.b.a.d_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpDelegate (a wrapper).
package c.b.a;

import com.arellomobile.mvp.MvpDelegate;

public class d_2 {
    private final MvpDelegate<?> delegate;

    public d_2(MvpDelegate<?> delegate) {
        this.delegate = delegate;
    }

    /** onAttach() */
    public void b() {
        delegate.onAttach();
    }
}
