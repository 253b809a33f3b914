/*
 * Turns the newest config record into a system share sheet. After hiding the loading indicator, it
 * takes the first record of the list and, if its share content is not blank, sends that content as
 * plain text through a chooser. The subject and chooser title are built from the app name. An
 * error gets a toast chosen by error code.
 */
package cn.alrotor.draw.activity;

import android.content.Intent;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.entity.TbConfig;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.hb.dialog.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class ShareConfigListener extends FindListener<TbConfig> {

    final AboutThisSoftwareActivity activity;

    ShareConfigListener(AboutThisSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<TbConfig> configList, BmobException e) {
        activity.hideLoading();
        if (e == null) {
            // Only the first element is used; the query asks for one record, sorted newest first.
            if (configList != null && configList.size() > 0) {
                TbConfig config = configList.get(0);
                if (config != null) {
                    String content = config.getShare_content();
                    // A missing record or blank share text ends the flow without any message, so
                    // the tap seems to do nothing.
                    if (StringUtils.isNotBlank(content)) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Wraps the app name in double quotes and appends "分享"; an app named Draw
                        // gives "\"Draw\"分享".
                        String shareName = "\"" + activity.getResources().getString(R.string.app_main_name) + "\"分享";
                        intent.putExtra(Intent.EXTRA_SUBJECT, shareName);
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent chooser = Intent.createChooser(intent, shareName);
                        activity.startActivity(chooser);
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
