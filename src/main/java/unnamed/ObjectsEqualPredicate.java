package unnamed;

import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.functions.ObjectHelper;

final class ObjectsEqualPredicate implements BiPredicate<Object, Object> {

    @Override
    public boolean test(Object t1, Object t2) {
        // Pair equality test that delegates entirely to ObjectHelper.equals.
        return ObjectHelper.equals(t1, t2);
    }
}
