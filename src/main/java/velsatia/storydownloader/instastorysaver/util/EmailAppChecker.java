/*
 * Reports whether a given mail app package appears in the PackageManager's package list.
 * FeedbackSender uses the two answers to choose a target for its send intent. The singleton holds
 * no state, so getInstance only avoids creating new objects.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

@SuppressLint("NewApi")
public class EmailAppChecker {

    private static EmailAppChecker instance;
    private EmailAppChecker(){}

    /**
     * Synchronized on the class, so two threads cannot both see null and each create an instance.
     */
    public static synchronized EmailAppChecker getInstance() {
       if (instance == null) {
           instance = new EmailAppChecker();
       }
       return instance;
    }

    public boolean hasGmail(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The flag widens the list to packages uninstalled with their data kept, so those also
            // count as a match.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            // An empty or null list, or any Exception or Error while querying, gives false.
            if (packageInfos != null && packageInfos.size() > 0) {
                for (PackageInfo info : packageInfos) {
                    String packname = info.packageName;
                    if (!TextUtils.isEmpty(packname) && packname.equals("com.google.android.gm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The same scan as hasGmail with a different package name. It stops at the first exact match.
     */
    public boolean hasEmailApp(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (packageInfos != null && packageInfos.size() > 0) {
                for (PackageInfo info : packageInfos) {
                    String packname = info.packageName;
                    if (!TextUtils.isEmpty(packname) && packname.equals("com.android.email")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }
}
