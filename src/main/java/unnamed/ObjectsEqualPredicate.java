package unnamed;

final class ObjectsEqualPredicate implements PairPredicate<Object, Object> {

    @Override
    public boolean test(Object t1, Object t2) {
        // Pair equality test that delegates entirely to ObjectHelper.objectsEqual.
        return ObjectHelper.objectsEqual(t1, t2);
    }
}
