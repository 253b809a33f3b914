/*
 * Runs an action only after phone-state permission, and below Android 11 external-storage write
 * permission, are held. If anything is missing, only the missing permissions are requested under
 * code 1001. The activity must pass its onRequestPermissionsResult arguments and the same action
 * to handlePermissionResult, which runs the action only when every requested permission was
 * granted.
 */
package helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.alrotor.app.libcommon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授权时直接执行操作，否则先申请，授权后在
 * onRequestPermissionsResult 里通过 handlePermissionResult 执行。
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1001;

    /**
     * 与闪屏页申请的权限相同；Android 11 起存储写权限不再授予，不申请
     */
    private static List<String> requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    public static void checkPermission(Activity activity, Runnable onGranted) {
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.run();
        } else {
            // The request is asynchronous: onGranted is not run here but later, from
            // handlePermissionResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              Activity activity, Runnable onGranted) {
        // Results for other request codes are ignored, and so is an empty result from an
        // interrupted request, which shows no toast either.
        if (requestCode != REQUEST_CODE || grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial shows the toast and skips the action, even if the other permissions
            // were granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("未获得所需权限，无法继续操作");
                return;
            }
        }
        onGranted.run();
    }
}
