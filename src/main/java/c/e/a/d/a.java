package c.e.a.d;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class a {
    public List<? extends Parcelable> a(String key, Bundle bundle) {
        return bundle.getParcelableArrayList(key);
    }

    public void b(String key, List<? extends Parcelable> parcelable, Bundle outBundle) {
        // Bundle stores parcelable lists as ArrayList, so other List types fail fast. A null list
        // fails this check and then throws NullPointerException while building the message.
        if (!(parcelable instanceof ArrayList)) {
            throw new ClassCastException("CastedArrayListArgsBundler assumes that the List is instance of ArrayList, but it's instance of " + parcelable.getClass().getCanonicalName());
        }
        outBundle.putParcelableArrayList(key, (ArrayList) parcelable);
    }
}
