/*
 * Reads this app's own version code and name from PackageManager, turning a failed lookup into 0
 * or an empty string so callers never handle NameNotFoundException.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * @return 应用的 versionCode，取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is deprecated on newer APIs, hence the suppression; it still returns the int
        // code.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return 应用的 versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Both getters map this null to their defaults.
            return null;
        }
    }
}
