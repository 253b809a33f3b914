/*
 * Receives the order result on the main thread and drives the activity from it. It stores the
 * subscription, hides the loading view, and then either passes the order string to startAlipay or
 * re-enables the confirm button and shows a toast. Errors are mapped to a toast chosen first by
 * network state and then by exception type.
 */
package cn.alrotor.app.alipay.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import cn.alrotor.app.alipay.bean.ApiResult;
import cn.alrotor.app.alipay.exception.PayException;
import cn.alrotor.app.alipay.utils.NetworkUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class OrderSubscriber implements Observer<ApiResult<String>> {
    final PaymentMethodActivity2 activity;

    OrderSubscriber(final PaymentMethodActivity2 activity) {
        this.activity = activity;
    }



    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that onDestroy can dispose the request if the screen closes first.
        activity.orderDisposable = d;
    }

    @Override
    public void onNext(ApiResult<String> result) {
        activity.dismissLoading();
        // Success needs errCode to be exactly the string 200. A null result, a null code, or e.g.
        // 500 all take the failure branch.
        if (result != null && result.getErrCode() != null && "200".equals(result.getErrCode())) {
            activity.startAlipay(result.getData());
        } else {
            activity.tv_confirm_payment.setEnabled(true);
            ToastUtils.show("订单创建失败，请联系管理员！");
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoading();
        activity.tv_confirm_payment.setEnabled(true);
        // Network state is checked before the exception type, so when offline the message ignores
        // what was thrown.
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
