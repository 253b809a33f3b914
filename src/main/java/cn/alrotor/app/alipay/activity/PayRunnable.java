/*
 * Runs on its own thread because payV2 returns only when the payment flow ends. It then posts the
 * result map as a what 1 message to the activity's handler, which processes it on the main thread.
 */
package cn.alrotor.app.alipay.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class PayRunnable implements Runnable {
    final PaymentMethodActivity2 activity;
    final String orderInfo;

    PayRunnable(final PaymentMethodActivity2 activity, final String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }


    @Override
    public void run() {
        PayTask alipay = new PayTask(activity.activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.mHandler.sendMessage(msg);
    }


}
