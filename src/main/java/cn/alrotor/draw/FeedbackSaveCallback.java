/*
 * Handles the result of saving a feedback record in the background. It first hides the activity's
 * loading indicator. With no error, it shows a success or failure toast and then finishes the
 * activity. With an error, it shows a toast chosen by error code and leaves the screen open, so
 * the user can submit again.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.apache.commons.lang3.StringUtils;

class FeedbackSaveCallback extends SaveListener<String> {

    final ProblemsFeedbackActivity activity;

    FeedbackSaveCallback(ProblemsFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(String objectId, BmobException e) {
        activity.hideLoading();
        if (e == null) {
            // A blank objectId counts as a failure, but the activity still closes.
            if (StringUtils.isNotBlank(objectId)) {
                ToastUtils.showMessage("意见反馈成功！感谢您的意见和建议！");
            } else {
                ToastUtils.showMessage("意见反馈失败！");
            }
            activity.finish();
        } else {
            // Code 9016 gets the network-unavailable message and 9010 gets the timeout message.
            // Any other code falls through to the generic system-error toast.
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
