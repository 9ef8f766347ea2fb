/*
 * Stateless singleton mapper that casts its argument to Cursor and delegates to CursorMapper's
 * sibling CursorFunctions.mapCursor; any non-Cursor argument throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

final class CursorMapper2 implements CursorFunctions.Mapper {
    private static final CursorMapper2 INSTANCE = new CursorMapper2();

    private CursorMapper2() {
    }

    public static CursorFunctions.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return CursorFunctions.mapCursor((Cursor) obj);
    }
}
