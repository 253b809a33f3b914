/*
 * Decides, from the newest config record, whether a newer build exists. It compares the record's
 * new version code with the installed version code. A newer build with a non-blank download URL
 * shows the badge and stores an update ConfirmDialog on the activity, wired to
 * DismissClickListener and DownloadClickListener. Otherwise it hides the badge and reports the
 * current version in a toast. Query errors get a toast chosen by error code.
 */
package cn.alrotor.draw.activity;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.entity.TbConfig;
import cn.alrotor.draw.utils.AppUtils;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dachengzi.customdialog.view.ConfirmDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class UpdateConfigListener extends FindListener<TbConfig> {

    final AboutThisSoftwareActivity activity;

    UpdateConfigListener(AboutThisSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<TbConfig> configList, BmobException e) {
        activity.hideLoading();
        if (e == null) {
            // An empty result or a null first record ends the check silently, after the loading
            // indicator is hidden.
            if (configList != null && configList.size() > 0) {
                TbConfig config = configList.get(0);
                if (config != null) {
                    int newVersion = config.getNew_version_code();
                    final String downloadUrl = config.getDownload_url();
                    int versionCode = AppUtils.getVersionCode(activity);
                    // Both conditions are required. For example, installed 5 and remote 6 with a
                    // URL offers the update. Remote 6 with a blank URL, or remote 5, is treated as
                    // already up to date.
                    if (versionCode < newVersion && StringUtils.isNotBlank(downloadUrl)) {
                        activity.showUpdateBadge(true);
                        // A blank update message becomes an empty string so the dialog body is
                        // never null.
                        String updateMsg = StringUtils.isBlank(config.getUpdate_message()) ? "" : config.getUpdate_message();
                        // The dialog is stored on the activity because the two button listeners
                        // reach it through activity.updateDialog to dismiss it.
                        activity.updateDialog = new ConfirmDialog(activity, "更新提示", updateMsg, "下次再说",
                                new DismissClickListener(this), "立即更新", new DownloadClickListener(this, downloadUrl),
                                false, false);
                        activity.updateDialog.show();
                    } else {
                        activity.showUpdateBadge(false);
                        // Shows the version name and code on two lines, for example
                        // "当前已是最新版本：v1.2.0" then "versionCode：5".
                        String text = "当前已是最新版本：v" + AppUtils.getVersionName(activity)
                                + "\nversionCode：" + AppUtils.getVersionCode(activity);
                        ToastUtils.showMessage(text);
                    }
                }
            }
        } else {
            // Code 9016 gets the network-unavailable message and 9010 gets the timeout message.
            // Any other code gets the generic system-error toast.
            if (e.getErrorCode() == 9016) {
                ToastUtils.showMessage("网络连接不可用，请检查网络设置后重试");
            } else if (e.getErrorCode() == 9010) {
                ToastUtils.showMessage("网络连接超时，请检查网络设置后重试");
            } else {
                ToastUtils.showMessage("系统异常，请稍后重试");
            }
        }
    }
}
