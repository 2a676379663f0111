// Bridge from the obfuscated name c.b.a.n.d.c_2 to Moxy 1.5.5 com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.
package c.b.a.n.d;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class c_2 extends OneExecutionStateStrategy {
    public c_2() {
    }
}
