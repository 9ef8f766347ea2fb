/*
 * Adapts a one-argument call to the combiner of a LatestFromManyObservable by wrapping the
 * argument in a single-element array.
 */
package unnamed;

class ArgsFunction implements Function {
    final LatestFromManyObservable function;

    ArgsFunction(LatestFromManyObservable f) {
        this.function = f;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return function.combiner.apply((Object[]) new Object[]{t});
    }
}
