/*
 * Singleton whose apply casts its argument to Throwable and hands it to CursorFunctions.propagate,
 * then ends with throw null.
 */
package unnamed;

final class ThrowableRethrower implements CursorFunctions.Function
{
    private static final ThrowableRethrower INSTANCE = new ThrowableRethrower();

    public static CursorFunctions.Function getInstance()
    {
        return ThrowableRethrower.INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        CursorFunctions.propagate((Throwable) o);
        // apply has no value to return here
        throw null;
    }

    private ThrowableRethrower() {
    }
}
