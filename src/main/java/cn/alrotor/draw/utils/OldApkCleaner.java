/*
 * Deletes a file with the given name from this app's external Downloads directory under
 * getExternalFilesDir, when it exists; that app-specific folder needs no storage permission on API
 * 19 and later.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 删除上次下载的安装包
 */
public class OldApkCleaner {

    private OldApkCleaner() {
    }

    /**
     * 删除下载目录（getExternalFilesDir(DIRECTORY_DOWNLOADS)）中名为 apkName 的文件
     */
    public static void clean(Context context, String apkName) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apk.exists()) {
            apk.delete();
        }
    }
}
