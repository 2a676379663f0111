// Bridge from the obfuscated name c.b.a.n.d.a to Moxy 1.5.5 com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.
package c.b.a.n.d;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class a extends AddToEndSingleStrategy {
    public a() {
    }
}
