/*
 * Sets the status bar colour and switches its icons between dark and light across stock Android
 * and vendor ROMs. applyLightStatusBar tries MIUI extra flags, then Meizu window fields, then the
 * system light flag on Android 6.0+. It records the first method that works in a static style,
 * which later calls to it and applyDarkModeStatusBar reuse. Vendor methods work through reflection
 * and report failure by returning false instead of throwing. RomUtil checks decide which paths
 * apply.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 动态修改状态栏颜色
 */
public class StatusBarUtil {
    /**
     * Which light-mode method worked: 0 none yet, 1 MIUI, 2 Meizu, 3 the system flag. It is
     * written only by applyLightStatusBar and is shared by all activities.
     */
    private static int darkModeStyle;

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param activity
     * @param colorId
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int colorId) {

        applyStatusBarColor(activity.getWindow(), colorId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyStatusBarColor(Window window, int statusColor) {

        // Three outcomes. Unsupported ROMs get nothing. ROMs that force translucency, or
        // translucent-before-M ROMs below 6.0, get only the translucent flag, and the colour is
        // ignored. Otherwise Lollipop+ draws its own bar background.
        if (!isStatusBarColorSupported()) {
            // Per platform capabilities, we wouldn't be able to
            // achieve the desired result
            // regardless of our efforts. So, we exit.
            return;
        } else if (RomUtil.forcesTranslucentStatus() || RomUtil.usesTranslucentBeforeM() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //api 5.0
            //Callings for api21+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStockRom()) {

                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                );
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                );
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                );
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                );

                window.setStatusBarColor(statusColor);
            }
        }
    }

    private static boolean isStatusBarColorSupported() {

        // KitKat or newer qualifies, except that ROMs flagged by needsOreoForStatusBarColor need
        // Android 8.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KitKat or above

            if ((RomUtil.needsOreoForStatusBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 8.0 or above
              || !RomUtil.needsOreoForStatusBarColor()) {

                return true;
            }
        }

        return false;
    }

    public static boolean applyDarkModeStatusBar(Activity activity) {

        if (activity == null) {

            return false;

        } else if (darkModeStyle == 0) {

            return true;
        }else {

            if (darkModeStyle == 1) {

                return setMiuiLightStatusBar(activity.getWindow(), false);

            } else if (darkModeStyle == 2) {

                return setMeizuLightStatusBar(activity.getWindow(), false);

            } else if (darkModeStyle == 3) {

                return setLightStatusBarFlags(activity.getWindow(), false);
            }
        }
        return true;
    }

    /**
     * MIUI/STOCK
     */
    @TargetApi(23)
    private static boolean setLightStatusBarFlags(Window window, boolean lightStatusBar) {

        // The whole visibility value is replaced. Without the light flag, only LAYOUT_STABLE plus
        // the preserved fullscreen flags remain, which clears any light flag set before.
        int flags = lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(buildSystemUiFlags(window, flags));

            // MIUI also gets its extra flag, so both mechanisms agree.
            if (RomUtil.isMiui()) { // if is MIUI rom

                setMiuiLightStatusBar(window, lightStatusBar);
            }

        return true;
    }

    @TargetApi(23)
    private static int buildSystemUiFlags(Window window, int flags) {

        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        return flags;
    }

    private static boolean isStockRom() {

        return !RomUtil.hasCustomStatusBarColor() && !RomUtil.blocksLightStatusBar();
    }

    /**
     * Adds flagsToAdd only when all of its bits are already set on the decor view. For example, a
     * current value of 0x6 with flagsToAdd 0x4 adds 0x4, while flagsToAdd 0x9 adds nothing.
     */
    public static int addFlagIfSet(Window window, int flags, int flagsToAdd) {

        if ((window.getDecorView().getSystemUiVisibility() & flagsToAdd) == flagsToAdd) {

            flags |= flagsToAdd;
        }

        return flags;
    }


    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return true if one of the modes 1:MIUI 2:Flyme 3:android6.0 was applied
     */

    public static boolean applyLightStatusBar(Activity activity) {

        // Once a method has been found it is reused, and the probing below runs only the first
        // time.
        if (activity == null) {

            return false;

        } else if (RomUtil.blocksLightStatusBar()) {

            return false;

        } else if (darkModeStyle != 0) {

            return applyDarkModeByStyle(activity, darkModeStyle);

        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // MIUI reflection is tried only where supportsLightStatusBar allows it, then Meizu.
            // The plain 6.0+ flag comes last and always counts as success.
            if (supportsLightStatusBar() && setMiuiLightStatusBar(activity.getWindow(), true)) {

                darkModeStyle = 1;
                return true;

            } else if (setMeizuLightStatusBar(activity.getWindow(), true)) {

                darkModeStyle = 2;
                return true;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                setLightStatusBarFlags(activity.getWindow(), true);
                darkModeStyle = 3;
                return true;
            }
        }

        return false;
    }

    private static boolean supportsLightStatusBar() {

        // Non-MIUI ROMs, and MIUI on 6.0 or newer, qualify only when one of the RomUtil checks
        // holds. MIUI below 6.0 always qualifies.
        if (!RomUtil.isMiui() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return RomUtil.isMiuiStyleRom()
                    || RomUtil.isExtraFlagsRom()
                    || RomUtil.supportsMiuiExtraFlags()
                    || RomUtil.hasMiuiDarkModeFlag();
        }

        return true;
    }

    /**
     * 设置状态栏字体图标为深色
     *
     * @param window      需要设置的窗口
     * @param darkTextureStyle 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiLightStatusBar(Window window, boolean darkTextureStyle) {

        // Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE from MiuiWindowManager$LayoutParams and calls the
        // window's setExtraFlags(value, mask) by reflection. It returns false when any lookup
        // fails, e.g. on ROMs without that class.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                if(darkTextureStyle) {

                    // The flag passed as both value and mask sets it; 0 with the mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);

                }else{

                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }

        }
        return result;
    }

    /**
     * 设置魅族状态栏字体图标为深色
     *
     * @param window      需要设置的窗口
     * @param darkTextureStyle 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuLightStatusBar(Window window, boolean darkTextureStyle) {

        if (window == null) {
            return false;
        }
        boolean result = false;

        // The system flag is applied first, whether or not the Meizu fields exist, so a false
        // return may still have changed the window.
        setLightStatusBarFlags(window, darkTextureStyle);

        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Reads the Meizu bit and the meizuFlags field by reflection, sets or clears that bit,
            // and writes the params back. It fails on ROMs without these fields.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkTextureStyle) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            result = true;

        } catch (Exception e) {

        }

        return result;
    }

    private static boolean applyDarkModeByStyle(Activity activity, int darkModeStyle) {

        // Re-applies light mode with the remembered method. An unknown style returns false.
        if (darkModeStyle == 1) {

            return setMiuiLightStatusBar(activity.getWindow(), true);

        } else if (darkModeStyle == 2) {

            return setMeizuLightStatusBar(activity.getWindow(), true);
        } else if (darkModeStyle == 3) {

            return setLightStatusBarFlags(activity.getWindow(), true);
        }

        return false;
    }
}
