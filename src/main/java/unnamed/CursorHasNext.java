/*
 * Singleton function that casts its argument to a Cursor, moves it to the next row, and returns
 * whether that move succeeded.
 */
package unnamed;

import android.database.Cursor;

final class CursorHasNext implements CursorFunctions.Function {
    private static final CursorHasNext instance = new CursorHasNext();

    private CursorHasNext() {
    }

    public static CursorFunctions.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object cursor) {
        return ((Cursor) cursor).moveToNext();
    }
}
