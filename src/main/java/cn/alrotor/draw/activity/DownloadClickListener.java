/*
 * Handles the "update now" button of the update dialog. It always dismisses the dialog first. On
 * Android O and later, if the app may not yet request package installs, it stores the URL on the
 * activity and opens the unknown-sources settings for this package with request code 777. It then
 * returns; AboutThisSoftwareActivity.onActivityResult resumes the download later. In every other
 * case it starts DownloadService directly with the URL under the "apkUrl" extra.
 */
package cn.alrotor.draw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import cn.alrotor.draw.service.DownloadService;

class DownloadClickListener implements View.OnClickListener {

    final UpdateConfigListener listener;
    final String downloadUrl;

    DownloadClickListener(UpdateConfigListener listener, String downloadUrl) {
        this.listener = listener;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        listener.activity.updateDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = listener.activity.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                // The URL is stored before the settings screen opens, because this listener is not
                // reachable from onActivityResult.
                listener.activity.apkUrl = downloadUrl;
                Uri packageUri = Uri.parse("package:" + listener.activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                listener.activity.startActivityForResult(intent, 777);
                return;
            }
        }
        Intent intent = new Intent(listener.activity, DownloadService.class);
        intent.putExtra("apkUrl", downloadUrl);
        listener.activity.startService(intent);
    }
}
