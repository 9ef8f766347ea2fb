/*
 * Singleton ReaderAdapter that reads one value through JsonHelper.readValue and lets any failure,
 * checked or not, out unwrapped.
 */
package unnamed;

import android.util.JsonReader;

final class JsonReaderAdapter implements JsonHelper.ReaderAdapter {
  private static final JsonReaderAdapter instance =
      new JsonReaderAdapter();

  private JsonReaderAdapter() {}

  public static JsonHelper.ReaderAdapter getInstance() {
    return instance;
  }

  @Override
  public Object read(JsonReader reader) {
    try {
      return JsonHelper.readValue(reader);
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as it is; the return type only
    // lets callers write throw.
    throw (T) thrown;
  }
}
