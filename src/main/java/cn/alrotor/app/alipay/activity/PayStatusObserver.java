/*
 * Receives the server's payment status as a Byte on the main thread after queryPayStatus. Values 2
 * and 3 count as paid: the observer stores the paid flag and moves to the success screen. Any
 * other value, or null, shows a cancel or failure toast chosen by the flag given at construction.
 * Every outcome first hides the loading view and re-enables the confirm button. Errors get the
 * same toast mapping as order creation.
 */
package cn.alrotor.app.alipay.activity;

import android.content.Intent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import cn.alrotor.app.alipay.exception.PayException;
import cn.alrotor.app.alipay.utils.NetworkUtils;
import cn.alrotor.app.libcommon.util.PaidInfoUtils;
import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class PayStatusObserver implements Observer<Byte> {
    final PaymentMethodActivity2 activity;
    /**
     * True when Alipay reported status 6001, which turns the not-paid toast into a cancel message.
     */
    final boolean cancelled;

    PayStatusObserver(final PaymentMethodActivity2 activity, final boolean cancelled) {
        this.activity = activity;
        this.cancelled = cancelled;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that onDestroy can dispose the status query.
        activity.payDisposable = d;

    }

    @Override
    public void onNext(Byte b) {
        activity.dismissLoading();
        activity.tv_confirm_payment.setEnabled(true);
        // The null check must come first, because comparing a null Byte with an int unboxes it and
        // throws a NullPointerException.
        if (b != null && (b == 3 || b == 2)) {
            SpUtils.put("paid_key", (Object) PaidInfoUtils.getPaidValue());
            //已支付
            activity.startActivity(new Intent(activity, PaySuccessedActivity.class));
            activity.finish();
        } else {
            //取消或者失败则提示
            if (cancelled) {
                ToastUtils.show("支付取消");
            } else {
                ToastUtils.show("支付失败");
            }

        }


    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoading();
        activity.tv_confirm_payment.setEnabled(true);

        // Network state takes priority over the exception type, e.g. a timeout while offline shows
        // the no-network toast.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            //网络状态
            ToastUtils.show("网络连接不可用，请检查网络连接");
        } else if (e instanceof ConnectException) {
            //服务器异常
            ToastUtils.show( "无法访问服务器，请稍后重试");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.show( "网络连接超时，请稍后重试");
        } else if (e instanceof UnknownHostException) {
            ToastUtils.show( "未找到主机，请稍后重试");
        } else if (e instanceof PayException) {
            ToastUtils.show( "网络错误，网络连接失败，请稍后重试");
        } else {
            ToastUtils.show( "系统异常，请稍后重试");
        }
    }

    @Override
    public void onComplete() {

    }
}
