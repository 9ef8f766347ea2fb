/*
 * Adapts CursorFunctions.mapCursor to the Mapper interface. It captures an owner, a list and a
 * helper when created, and each apply call passes all three along with the given cursor.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

final class CursorMapper implements CursorFunctions.Mapper {
    private final CursorFunctions owner;
    private final List items;
    private final CursorHelper helper;

    private CursorMapper(CursorFunctions owner, List items, CursorHelper helper) {
        this.owner = owner;
        this.items = items;
        this.helper = helper;
    }

    public static CursorFunctions.Mapper create(CursorFunctions owner, List items, CursorHelper helper) {
        return new CursorMapper(owner, items, helper);
    }

    @Override
    public Object apply(Object cursor) {
        // The cast throws ClassCastException if apply receives anything other than a Cursor.
        return CursorFunctions.mapCursor(this.owner, this.items, this.helper, (Cursor) cursor);
    }

}
