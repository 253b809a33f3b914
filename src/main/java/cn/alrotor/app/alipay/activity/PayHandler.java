/*
 * Handles the Alipay result message that PayRunnable posts with what 1. Status 9000 stores the
 * paid flag and opens the success screen. Status 6001, and any status not listed, ask the server
 * for the real state, with 6001 marking it as a cancel. Status 5000, and any message other than
 * what 1, only re-enable the confirm button.
 */
package cn.alrotor.app.alipay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.alrotor.app.alipay.bean.PayResult;
import cn.alrotor.app.libcommon.util.PaidInfoUtils;
import cn.alrotor.app.libcommon.utils.SpUtils;

import java.util.Map;

class PayHandler extends Handler {

    final PaymentMethodActivity2 activity;

    PayHandler(final PaymentMethodActivity2 activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            // msg.obj must be the Map that payV2 returned; this cast is unchecked.
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                SpUtils.put("paid_key", (Object) PaidInfoUtils.getPaidValue());//支付成功
                activity.tv_confirm_payment.setEnabled(true);
                activity.startActivity(new Intent(activity, PaySuccessedActivity.class));
                // finish closes the payment screen, so going back from the success screen does not
                // return here.
                activity.finish();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                //去服务器端查询支付状态
                activity.queryPayStatus(true);

            } else if (TextUtils.equals(resultStatus, "5000")) {
                activity.tv_confirm_payment.setEnabled(true);
            } else {
                //去服务器端查询支付状态
                activity.queryPayStatus(false);
            }
        } else {
            activity.tv_confirm_payment.setEnabled(true);
        }
    }


}
