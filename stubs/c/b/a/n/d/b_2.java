// Bridge from the obfuscated name c.b.a.n.d.b_2 to Moxy 1.5.5 com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.
package c.b.a.n.d;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class b_2 extends AddToEndStrategy {
    public b_2() {
    }
}
