/*
 * Builds a Typeface from one font family by calling Typeface.createFromFamiliesWithDefault through
 * reflection. It builds on TypefaceCompatApi26Impl and uses the inherited mFontFamily class and
 * mCreateFromFamiliesWithDefault method.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FamilyTypefaceLoader extends TypefaceCompatApi26Impl {

    @Override
    protected Typeface createFromFamiliesWithDefault(Object family) {
        try {
            Object familyArray = Array.newInstance(mFontFamily, 1);
            Array.set(familyArray, 0, family);

            // The receiver is null because the target method is static; sans-serif is the fallback
            // family and both int arguments are -1.
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method obtainCreateFromFamiliesWithDefaultMethod(Class familyClass) throws NoSuchMethodException {
        Object familyArray = Array.newInstance(familyClass, 1);

        // The lookup needs the array class of familyClass, which a one-element array's getClass
        // supplies; setAccessible lets the non-public method be invoked.
        Method createMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", familyArray.getClass(), String.class, int.class, int.class);
        createMethod.setAccessible(true);

        return createMethod;
    }
}
