// Bridge from the obfuscated name c.b.a.h_2 to Moxy 1.5.5 com.arellomobile.mvp.MvpView.
package c.b.a;

import com.arellomobile.mvp.MvpView;

public interface h_2 extends MvpView {
}
