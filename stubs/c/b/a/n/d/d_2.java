// Bridge from the obfuscated name c.b.a.n.d.d_2 to Moxy 1.5.5 com.arellomobile.mvp.viewstate.strategy.SkipStrategy.
package c.b.a.n.d;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class d_2 extends SkipStrategy {
    public d_2() {
    }
}
