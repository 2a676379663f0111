package c.d.b.h;

import com.google.android.gms.common.internal.b0;
import com.google.android.gms.common.internal.d0;

import java.util.Arrays;

public final class e_2 {
    private String a;

    public e_2(String token) {
        this.a = token;
    }

    public final String a() {
        return this.a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof e_2)) {
            return false;
        }
        // Equality depends only on the token, matching hashCode below.
        return b0.a(this.a, ((e_2) obj).a);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode accepts a null element, so a null token hashes without error.
        return Arrays.hashCode(new Object[]{this.a});
    }

    @Override
    public final String toString() {
        d0 helper = b0.b(this);
        helper.a("token", this.a);
        return helper.toString();
    }
}
