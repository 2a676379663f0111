package c.f.a;

/**
 * Change event holding a key, value, previous key and change type.
 */
public class b_2<T> {
    private String b;
    private T c;
    private a a;
    private String d;

    public enum a {
        ADDED,
        CHANGED,
        REMOVED,
        MOVED
    }

    /**
     * With this constructor the previous key stays null, as it does for REMOVED events.
     */
    public b_2(String key, T value, a type) {
        this.b = key;
        this.c = value;
        this.a = type;
    }

    public b_2(String key, T value, String previousKey, a type) {
        this.b = key;
        this.c = value;
        this.d = previousKey;
        this.a = type;
    }

    public a a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }

    public String c() {
        return this.d;
    }

    public T d() {
        return this.c;
    }

    /**
     * The key b is not compared. Events for different keys are equal when their type, value and
     * previous key match.
     */
    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals this class.
        if (o == null || b_2.class != o.getClass()) {
            return false;
        }
        b_2 other = (b_2) o;
        if (this.a != other.a) {
            return false;
        }
        T value = this.c;
        if (value != null ? !value.equals(other.c) : other.c != null) {
            return false;
        }
        String previousKey = this.d;
        String otherPreviousKey = other.d;
        if (previousKey != null) {
            z = previousKey.equals(otherPreviousKey);
        } else if (otherPreviousKey != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        a type = this.a;
        int i = 0;
        // Combines type, value and previous key, like equals, using 31 as the multiplier. With all
        // three null the result is 0.
        int typeHash = (type != null ? type.hashCode() : 0) * 31;
        T value = this.c;
        int valueHash = (typeHash + (value != null ? value.hashCode() : 0)) * 31;
        String previousKey = this.d;
        if (previousKey != null) {
            i = previousKey.hashCode();
        }
        return valueHash + i;
    }
}
