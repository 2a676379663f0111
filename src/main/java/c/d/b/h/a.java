package c.d.b.h;

import com.google.firebase.auth.n;

public interface a {
    /**
     * Single-method interface; forceRefresh is the only input an implementation receives.
     */
    c.d.a.a.g.e_2<n> a(boolean forceRefresh);
}
