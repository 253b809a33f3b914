/*
 * Downloads a new APK through the system DownloadManager and installs it when the download
 * finishes. Each start command with a non-empty apkUrl extra posts an in-progress toast, clears
 * the download history and enqueues a request that saves to the package name plus .apk in the
 * app's external Downloads folder. A receiver registered on the first start listens for completion
 * broadcasts and checks the download status. On success it grants permissions on the file at that
 * same path and starts the installer. Both steps share the main-thread handler and the receiver,
 * and onDestroy releases them.
 */
package cn.alrotor.draw.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.apache.commons.lang3.StringUtils;
import cn.alrotor.draw.utils.ApkInstaller;
import cn.alrotor.draw.utils.DownloadUtils;
import cn.alrotor.draw.utils.LogUtil;
import cn.alrotor.draw.utils.OldApkCleaner;
import cn.alrotor.draw.utils.RootUtils;

import com.hb.dialog.R;

import java.io.File;

/**
 * <p>
 *     下載服务
 * <p>
 */

public class DownloadService extends Service {
    /**
     * Main-looper handler for the toast tasks; onDestroy sets it to null, so both the start path
     * and the receive path recreate it when needed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DownloadCompleteReceiver receiver;

    @Override
    public void onDestroy() {
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != handler) {
            // Passing null removes every pending callback and message, so no toast runs after the
            // service is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            // A null intent carries no URL, so nothing is registered or downloaded for it.
            return START_STICKY_COMPATIBILITY;
        }
        // Registering only while receiver is null keeps a single receiver for the service's
        // lifetime, however many start commands arrive.
        if (null == receiver) {
            receiver = new DownloadCompleteReceiver();
            registerReceiver(receiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        String apkUrl = intent.getStringExtra("apkUrl");
        if (StringUtils.isNotEmpty(apkUrl)) {
            if (null == handler) {
                handler = new Handler(Looper.getMainLooper());
            }
            // 提示正在下载
            handler.post(new DownloadingNoticeTask(this));

            DownloadUtils.clearDownloadHistory(getApplicationContext());

            // 开始下载
            downloadApk(apkUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 使用 Download Manager 完成下载
     */
    public void downloadApk(String downloadUrl) {

        // For a package name a.b.c the file is a.b.c.apk; onReceive builds the same path
        // independently, so the two must stay in step.
        String apkName = getPackageName() + ".apk";
        OldApkCleaner.clean(this, apkName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(getResources().getString(R.string.app_main_name) + " 【新版本】 ");
        request.setDescription(" 升级更新 ... ");
        // The device-idle and charging requirements exist only from Android N (API 24), so older
        // versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        request.setMimeType("application/vnd.android.package-archive");
        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 在通知栏中显示，下载完成后仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置文件存放路径
        request.setDestinationUri(Uri.fromFile(
                new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)));
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept; the receiver instead queries by the id carried
        // in the completion broadcast.
        downloadManager.enqueue(request);
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        private DownloadCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                return;
            }
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                DownloadManager downloadManager =
                        (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Cursor cursor = null;
                try {
                    cursor = downloadManager.query(query);
                    // moveToFirst returns false for an empty result, so an id with no matching row
                    // leads to no install.
                    if (null != cursor && cursor.moveToFirst()) {
                        // Only a successful download goes on to install; failed downloads and
                        // other statuses fall through without any message.
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {

                            String apkName = getPackageName() + ".apk";
                            String apkPath = new File(
                                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                    apkName).getAbsolutePath();
                            if (StringUtils.isNotEmpty(apkPath)) {
                                if (null == handler) {
                                    handler = new Handler(Looper.getMainLooper());
                                }
                                // 提示下载完成
                                handler.post(new DownloadCompleteTask(this));

                                LogUtil.debug("DownloadFinishReceiver", apkPath);
                                // Permissions are granted on the file before the installer is
                                // started with it.
                                RootUtils.grantFullPermission(apkPath);
                                ApkInstaller.installApk(context, apkPath, false);
                            } else {
                                LogUtil.error(
                                        "DownloadFinishReceiver",
                                        "apkPath is null");
                            }
                        }
                    }
                } catch (Exception e) {
                    // 忽略查询异常
                } finally {
                    // Closing the cursor in finally releases it whether or not the install path
                    // ran.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            // 忽略关闭异常
                        }
                    }
                }
            }
        }
    }
}
