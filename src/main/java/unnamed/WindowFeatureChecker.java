/*
 * Decides notch support by loading android.util.FtFeature through the window's class loader and
 * invoking its isFeatureSupport method with 32. getNotchHeight returns 0 unless that check passes,
 * and otherwise asks NotchUtils for the height.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

public class WindowFeatureChecker extends NotchFeatureBase {
    private Class featureClass;
    private Method featureMethod;

    @Override
    public boolean hasFtFeature(Window window) {
        if(window == null) return false;
        Context context = window.getContext();

        ClassLoader cl = context.getClassLoader();
        try {
            featureClass = cl.loadClass("android.util.FtFeature");
            featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
            return (Boolean) featureMethod.invoke(featureClass, 32);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public int getNotchHeight(Window window) {
        // A null window also fails this check, so window is non-null below.
        if(!hasFtFeature(window)){
            return 0;
        }
        Context context = window.getContext();
        return NotchUtils.getNotchHeight(context);
    }

    @Override
    public void onSetup(Activity activity, ActivityCallback callback) {
        super.onSetup(activity, callback);
    }
}
