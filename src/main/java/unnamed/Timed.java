package unnamed;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Holds onto a value together with a time and a time unit.
 * @param <T> the value type
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // unit must be non-null because hashCode dereferences it; value may be null.
        ObjectHelper.requireNonNull(unit, "unit is null");
        this.unit = unit;
    }

    /**
     * @return the time interval associated with this object
     */
    public long getTime() {
        return time;
    }

    /**
     * @return the value associated with this object
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when value, time and unit all match, so the same instant in different units
        // is not equal.
        if (o instanceof Timed) {
            Timed<?> t = (Timed<?>)o;
            return ObjectHelper.equals(value, t.value)
                    && time == t.time
                    && ObjectHelper.equals(unit, t.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = value != null ? value.hashCode() : 0;
        long time = this.time;
        hash *= 31;
        // Folds the long time into the int hash.
        hash += (int)(time ^ (time >>> 31));
        hash *= 31;
        hash += unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
