// Bridge from the obfuscated name c.b.a.b_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpAppCompatActivity.
package c.b.a;

import com.arellomobile.mvp.MvpAppCompatActivity;

public class b_2 extends MvpAppCompatActivity {

    /** getMvpDelegate(), wrapped. */
    public d_2 l1() {
        return new d_2(getMvpDelegate());
    }
}
