/*
 * Builds Typeface objects from font files, either fonts-provider results given as FontInfo entries
 * or font-family resources, choosing the file closest to a requested style. Both paths share
 * selectBestFont, which scores each candidate's weight and italic flag against the style bits.
 * createFromInputStream and createFromResources copy the font bytes to a temporary file, load it
 * with Typeface.createFromFile and delete the file. createFromFamily also records, in a map keyed
 * by the typeface's native handle read via reflection, which family produced it so
 * findFamilyForTypeface can look that family up later.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

class TypefaceCompatBase {

  /**
   * Per-instance map from native handle to source family; ConcurrentHashMap allows concurrent
   * reads and writes. Entries are never removed, and a handle of 0 is never stored.
   */
  private ConcurrentHashMap<Long, FontResourcesParserCompat.FontFamilyFilesResourceEntry> cache = new ConcurrentHashMap<>();

  /**
   * Lets one scoring routine read weight and italic from two unrelated entry types.
   */
  private interface FontScorer<T> {
    int getWeight(T t);
    boolean isItalic(T t);
  }

  // Weight distance counts double; a mismatched italic flag adds one.
  private static <T> T selectBestFont(T[] fonts, int style, FontScorer<T> scorer) {
    // BOLD maps to 700, otherwise 400; ITALIC sets the italic target separately, so BOLD_ITALIC
    // targets weight 700 italic.
    final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
    final boolean targetItalic = (style & Typeface.ITALIC) != 0;

    T bestMatch = null;
    int bestScore = Integer.MAX_VALUE;
    for (T font : fonts) {
      // For NORMAL (400, upright), a 500 upright font scores 200 and a 400 italic font scores 1,
      // so the italic one wins; any weight gap of 1 or more outweighs an italic mismatch.
      final int score = Math.abs(scorer.getWeight(font) - targetWeight) * 2
              + (scorer.isItalic(font) == targetItalic ? 0 : 1);
      // Strict > keeps the earliest font on ties; an empty array returns null.
      if (bestMatch == null || bestScore > score) {
        bestScore = score;
        bestMatch = font;
      }
    }
    return bestMatch;
  }

  protected FontsContractCompat.FontInfo findBestEntry(FontsContractCompat.FontInfo[] entries, int style) {
    return selectBestFont(entries, style, new FontScorer<FontsContractCompat.FontInfo>() {
      @Override
      public int getWeight(FontsContractCompat.FontInfo entry) {
        return entry.getWeight();
      }

      @Override
      public boolean isItalic(FontsContractCompat.FontInfo entry) {
        return entry.isItalic();
      }
    });
  }

  protected Typeface createFromInputStream(Context context, InputStream is) {
    final File tmpFile = TypefaceCompatUtil.getTempFile(context);
    if (tmpFile == null) {
      return null;
    }
    try {
      if (!TypefaceCompatUtil.copyToFile(tmpFile, is)) {
        return null;
      }
      return Typeface.createFromFile(tmpFile.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      tmpFile.delete();
    }
  }

  public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
      FontsContractCompat.FontInfo[] fonts, int style) {
    // An empty array yields null before any stream is opened.
    if (fonts.length < 1) {
      return null;
    }
    // Only the single best-scoring entry is tried; if it fails to open or load, the result is null
    // with no retry on the next entry.
    final FontsContractCompat.FontInfo font = findBestEntry(fonts, style);
    InputStream is = null;
    try {
      ContentResolver resolver = context.getContentResolver();
      is = resolver.openInputStream(font.getUri());
      return createFromInputStream(context, is);
    } catch (IOException e) {
      return null;
    } finally {
      TypefaceCompatUtil.closeQuietly(is);
    }
  }

  private FontResourcesParserCompat.FontFileResourceEntry findBestFontInfo(FontResourcesParserCompat.FontFamilyFilesResourceEntry family, int style) {
    final FontResourcesParserCompat.FontFileResourceEntry[] fonts = family.getEntries();
    return selectBestFont(fonts, style, new FontScorer<FontResourcesParserCompat.FontFileResourceEntry>() {
      @Override
      public int getWeight(FontResourcesParserCompat.FontFileResourceEntry fontInfo) {
        return fontInfo.getWeight();
      }

      @Override
      public boolean isItalic(FontResourcesParserCompat.FontFileResourceEntry fontInfo) {
        return fontInfo.isItalic();
      }
    });
  }

  public Typeface createFromFamily(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry family, Resources resources,
      int style) {
    final FontResourcesParserCompat.FontFileResourceEntry file = findBestFontInfo(family, style);
    // null only when the family has no entries.
    if (file == null) {
      return null;
    }
    Typeface typeface = TypefaceCompat.createFromResourcesFontFile(context, resources, file.getResourceId(), file.getFileName(), style);
    // A null typeface yields handle 0, so nothing is cached for it.
    cacheFamily(typeface, family);
    return typeface;

  }

  public Typeface createFromResources(Context context, Resources resources, int resId, String path,
      int style) {
    final File tmpFile = TypefaceCompatUtil.getTempFile(context);
    if (tmpFile == null) {
      return null;
    }
    try {
      if (!TypefaceCompatUtil.copyToFile(tmpFile, resources, resId)) {
        return null;
      }
      // Typeface.createFromFile reports an unreadable font with a RuntimeException, turned into
      // null below; the finally deletes the temp file on every path, success included.
      return Typeface.createFromFile(tmpFile.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      tmpFile.delete();
    }
  }

  // Reads the hidden native handle of a Typeface via reflection; 0 when unavailable.
  private static long getNativeInstance(Typeface typeface) {
    long nativeInstance = 0;
    if (typeface == null) {
      return nativeInstance;
    }
    try {
      Field field = Typeface.class.getDeclaredField("native_instance");
      field.setAccessible(true);
      // Read as a Number and widened, so this works whether the field holds an int or a long.
      nativeInstance = ((Number) field.get(typeface)).longValue();
    } catch (NoSuchFieldException e) {
      // Both failures are logged and leave the handle at 0, which callers treat as unknown.
      Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
    } catch (IllegalAccessException e) {
      Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
    }
    return nativeInstance;
  }

  /**
   * Finds only typefaces created by createFromFamily on this same object, since the cache belongs
   * to the instance.
   */
  FontResourcesParserCompat.FontFamilyFilesResourceEntry findFamilyForTypeface(Typeface typeface) {
    long nativeInstance = getNativeInstance(typeface);
    if (nativeInstance == 0) {
      return null;
    }
    return cache.get(nativeInstance);
  }

  private void cacheFamily(Typeface typeface, FontResourcesParserCompat.FontFamilyFilesResourceEntry family) {
    long nativeInstance = getNativeInstance(typeface);
    if (nativeInstance == 0) {
      return;
    }
    // A later typeface with the same handle replaces the earlier family.
    cache.put(nativeInstance, family);
  }
}
