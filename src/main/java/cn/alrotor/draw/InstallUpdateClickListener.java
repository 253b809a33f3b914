/*
 * Handles the update prompt's confirm button. It closes the prompt and starts a download service
 * with the new package URL. When the app lacks install permission, it first sends the user to the
 * system unknown-sources settings instead.
 */
package cn.alrotor.draw;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.alrotor.draw.service.DownloadService;

class InstallUpdateClickListener implements View.OnClickListener {
    InstallUpdateClickListener(UpdateCheckListener checker, String downloadUrl) {
        this.checker = checker;
        this.downloadUrl = downloadUrl;
    }

    final UpdateCheckListener checker;
    final String downloadUrl;
    @Override
    public void onClick(View v) {
        checker.activity.customDialog.dismiss();
        // From Android 8.0 (API 26), installing packages needs the per-app install-unknown-apps
        // grant. Without that grant, the URL is kept in the activity's apkUrl and the settings
        // page opens under request code 777, and no download starts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean canInstall = checker.activity.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                checker.activity.apkUrl = downloadUrl;
                Uri packageURI = Uri.parse("package:" + checker.activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                checker.activity.startActivityForResult(intent, 777);
                return;
            }
        }
        // Reached on older versions, or once the grant exists. The URL travels to the service as
        // the "apkUrl" extra.
        Intent intent = new Intent(checker.activity, DownloadService.class);
        intent.putExtra("apkUrl", downloadUrl);
        checker.activity.startService(intent);
    }
}
