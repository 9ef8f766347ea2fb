package velsatia.storydownloader.instastorysaver.util;

import android.os.Build;
import android.view.Window;

/**
 * Tells the vendor ROM apart by its build values, for the status bar workarounds in
 * StatusBarUtil. A stock ROM answers false to every check.
 */
public class RomUtil {

    private static boolean brand(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /** MIUI (Xiaomi and Redmi builds). */
    public static boolean isMiui() {
        return brand("Xiaomi") || brand("Redmi");
    }

    /** Flyme (Meizu), which has its own dark status bar flag. */
    public static boolean isExtraFlagsRom() {
        return brand("Meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    /** MIUI builds that carry the Xiaomi light status bar flags. */
    public static boolean isMiuiStyleRom() {
        return isMiui() && supportsMiuiExtraFlags();
    }

    /** The window offers MIUI's setExtraFlags(int, int). */
    public static boolean supportsMiuiExtraFlags() {
        try {
            Window.class.getMethod("setExtraFlags", int.class, int.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The MIUI layout params class with EXTRA_FLAG_STATUS_BAR_DARK_MODE is present. */
    public static boolean hasMiuiDarkModeFlag() {
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams").getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** ColorOS (OPPO) draws its own status bar colour. */
    public static boolean hasCustomStatusBarColor() {
        return brand("OPPO");
    }

    /** Funtouch OS (vivo) before M ignores the light status bar flag. */
    public static boolean blocksLightStatusBar() {
        return brand("vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** EMUI 3 (Huawei before M) only supports a translucent status bar. */
    public static boolean forcesTranslucentStatus() {
        return brand("Huawei") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** ColorOS and Funtouch OS before M use a translucent status bar. */
    public static boolean usesTranslucentBeforeM() {
        return brand("OPPO") || brand("vivo");
    }

    /** Samsung before O does not apply a status bar colour reliably. */
    public static boolean needsOreoForStatusBarColor() {
        return brand("samsung");
    }
}
