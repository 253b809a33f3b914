/*
 * Callback for a Bmob query of config rows that offers an app update. Only the first row is read.
 * When its version code is above the installed one and it carries a download URL, a confirm dialog
 * is stored on the main activity and shown. The dialog's two buttons either dismiss it or start
 * the install flow.
 */
package cn.alrotor.draw;

import cn.alrotor.draw.entity.TbConfig;
import cn.alrotor.draw.utils.AppUtils;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dachengzi.customdialog.view.ConfirmDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class UpdateCheckListener extends FindListener<TbConfig> {
    UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void done(List<TbConfig> object, BmobException e) {
        // A query error, an empty or null list, or a null first row ends the callback without any
        // prompt.
        if(e == null){
            if (null != object && object.size() > 0) {
                TbConfig config = object.get(0);
                if (config != null) {
                    int newVersionCode = config.getNew_version_code();
                    String downloadUrl = config.getDownload_url();
                    // For example, an installed code of 5 with a new code of 6 and a URL shows the
                    // prompt. Equal codes or a blank URL do not.
                    if (AppUtils.getVersionCode(activity) < newVersionCode && StringUtils.isNotBlank(downloadUrl)) {
                        // A blank update message is shown as empty text.
                        String updateMessage = StringUtils.isBlank(config.getUpdate_message()) ? "" : config.getUpdate_message();
                        activity.customDialog = new ConfirmDialog(activity, "更新提示", updateMessage, "下次再说", new DismissUpdateDialogListener(this), "立即更新", new InstallUpdateClickListener(this, downloadUrl), false, false);
                        activity.customDialog.show();
                    }
                }
            }
        }
    }
}
