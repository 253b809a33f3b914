/*
 * Sets a file's mode to 777 by running the chmod command and waiting for it to exit; any failure,
 * including an interrupted wait, is only logged.
 */
package cn.alrotor.draw.utils;

/**
 * 文件权限
 */
public class RootUtils {
    private static final String TAG = "RootUtils";

    private RootUtils() {
    }

    /**
     * chmod 777：让安装程序可以读取下载的安装包
     */
    public static void grantFullPermission(String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", "777", path});
            process.waitFor();
        } catch (Exception e) {
            LogUtil.error(TAG, "chmod failed: " + path, e);
        }
    }
}
