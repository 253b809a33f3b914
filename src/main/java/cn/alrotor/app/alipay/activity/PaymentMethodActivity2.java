/*
 * Payment screen that runs a purchase in stages. A confirm tap shows loading, disables the button
 * and fetches the order string on an io thread. OrderSubscriber passes that string to startAlipay,
 * which runs PayRunnable on a new thread. PayHandler then acts on the result and may call
 * queryPayStatus, whose answer PayStatusObserver handles. The package-private fields are state
 * shared with those helpers: the confirm button, orderNo, and the two saved disposables. onDestroy
 * clears queued handler messages and disposes both requests.
 */
package cn.alrotor.app.alipay.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrotor.app.alipay.R;
import cn.alrotor.app.alipay.base.BaseActivity;
import cn.alrotor.app.alipay.utils.UniqueIdUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PaymentMethodActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Built during construction on the main thread, so PayHandler runs on the main Looper even
     * though PayRunnable posts to it from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new PayHandler(this);
    private ImageView iv_back;
    private TextView tv_pay_amount_show;
    private TextView tv_pay_subject;
    TextView tv_confirm_payment;
    String orderNo;
    Disposable orderDisposable;
    Disposable payDisposable;
    
    

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_method;
    }

    @Override
    public void initData() {
        String payName = getResources().getString(R.string.app_main_name) + "-收费功能-费用";
        payName=payName.replaceAll("\\s*","");
        //标题
        tv_pay_subject.setText(payName);
        //费用
        tv_pay_amount_show.setText("¥ " + "10.00");

    }

    @Override
    public void initListeners() {

        tv_confirm_payment.setOnClickListener(this);
        iv_back.setOnClickListener(new BackClickListener(this));

    }

    @Override
    public void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_confirm_payment = findViewById(R.id.tv_confirm_payment);
        tv_pay_amount_show = findViewById(R.id.tv_pay_amount_show);
        tv_pay_subject = findViewById(R.id.tv_pay_subject);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_payment) {

            //启动请求订单，支付等
            showLoading();

            // Disabling the button stops a second tap from starting another order while this one
            // runs. The helper classes re-enable it.
            tv_confirm_payment.setEnabled(false);
            String payName = getResources().getString(R.string.app_main_name) + "-收费功能-费用";
            payName=payName.replaceAll("\\s*","");
            // A new order number for each tap. OrderInfoRequest reads this field on the io thread,
            // so it must be set before subscribing.
            orderNo= UniqueIdUtils.generateUniqueId(this.getApplicationContext());
            // subscribeOn moves the HTTP work to an io thread. observeOn brings results back to
            // the main thread, where OrderSubscriber updates views.
            Observable.create(new OrderInfoRequest(PaymentMethodActivity2.this, payName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderSubscriber(PaymentMethodActivity2.this));
         
        }
    }

    /**
     * isClickFinishPay is true for Alipay status 6001. It only chooses the toast text when the
     * payment is not confirmed.
     */
    void queryPayStatus(final boolean isClickFinishPay){
        showLoading();

        Observable.create(new AlipayCheckSubscriber(PaymentMethodActivity2.this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PayStatusObserver(PaymentMethodActivity2.this, isClickFinishPay));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued message and callback, so a result that is already
        // queued is not handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Disposing stops the observers from touching the views of a destroyed screen. The null
        // checks cover a request that was never started.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
        if (orderDisposable != null && !orderDisposable.isDisposed()) {
            orderDisposable.dispose();
        }
    }

    void startAlipay(String orderInfo) {
        Runnable payRunnable = new PayRunnable(PaymentMethodActivity2.this, orderInfo);

        // A plain thread that is not tied to the disposables, so onDestroy cannot stop it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
