// Bridge from the obfuscated name c.b.a.c_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpAppCompatFragment.
package c.b.a;

import com.arellomobile.mvp.MvpAppCompatFragment;

public class c_2 extends MvpAppCompatFragment {
}
