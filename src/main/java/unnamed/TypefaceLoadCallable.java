/*
 * Loads a typeface for a font request and style. A typeface that loads is stored in the shared
 * cache under the given key, and the full load result is returned either way. A null typeface is
 * returned without touching the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.Callable;

final class TypefaceLoadCallable implements Callable<TypefaceLoader.LoadResult> {
    final String cacheKey;
    final Context context;
    final FontRequest request;
    final int style;

    TypefaceLoadCallable(Context context, FontRequest request, int style, String cacheKey) {
        this.context = context;
        this.request = request;
        this.style = style;
        this.cacheKey = cacheKey;
    }

    @Override
    public TypefaceLoader.LoadResult call() throws Exception {
        TypefaceLoader.LoadResult loadResult =
                TypefaceLoader.loadFont(context, request, style);
        Typeface typeface = loadResult.typeface;
        if (typeface != null) {
            TypefaceLoader.typefaceCache.put(cacheKey, typeface);
        }
        return loadResult;
    }
}
