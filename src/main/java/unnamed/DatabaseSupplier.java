/*
 * Wraps an `SQLiteDatabase` as a `CursorFunctions.Producer`. Each `get()` call passes the database
 * to `CursorFunctions.useDatabase`, and instances come only from `create`.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseSupplier implements CursorFunctions.Producer {

   private final SQLiteDatabase database;

   private DatabaseSupplier(SQLiteDatabase database) {
      this.database = database;
   }

   public static CursorFunctions.Producer create(SQLiteDatabase database) {
      return new DatabaseSupplier(database);
   }

   @Override
   public Object get() {
      return CursorFunctions.useDatabase(this.database);
   }
}
