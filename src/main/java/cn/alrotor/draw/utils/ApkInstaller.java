/*
 * Starts installing the APK file at a given path. With silent set, it first runs pm install -r
 * under su and returns if that exits with 0. Otherwise it opens the system package installer with
 * a view Intent. From Android N on, the file is passed as a FileProvider content URI, because
 * exposing file URIs to other apps throws FileUriExposedException there.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载的安装包
 */
public class ApkInstaller {
    private static final String TAG = "ApkInstaller";

    private ApkInstaller() {
    }

    /**
     * @param silent true 时先以 root 执行 pm install 静默安装，失败再交给系统安装界面
     */
    public static void installApk(Context context, String apkPath, boolean silent) {
        if (silent && installByRoot(apkPath)) {
            return;
        }
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared with the package name plus
            // .fileprovider.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Gives the installer temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static boolean installByRoot(String apkPath) {
        try {
            // -r replaces an existing install and keeps its data. waitFor blocks the calling
            // thread until su exits, and only exit code 0 counts as success; any exception returns
            // false, which leads to the installer screen.
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "pm install -r \"" + apkPath + "\""});
            return process.waitFor() == 0;
        } catch (Exception e) {
            LogUtil.error(TAG, "silent install failed", e);
            return false;
        }
    }
}
