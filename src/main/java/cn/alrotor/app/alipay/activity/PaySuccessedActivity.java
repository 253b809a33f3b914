/*
 * Success screen shown after payment. It displays the app name with all whitespace removed as the
 * title, shows a fixed 10.00 price, and closes when either the confirm or the back view is tapped.
 * initViews must run before initListeners and initData, because both use the views it looks up.
 */
package cn.alrotor.app.alipay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrotor.app.alipay.R;
import cn.alrotor.app.alipay.base.BaseActivity;

/**
 * <p>文件描述：支付成功界面<p>
 */

public class PaySuccessedActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_need_pay_money;
    private TextView tv_confirm_payment;
    private TextView tv_pay_subject;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_successed;
    }

    @Override
    public void initData() {
        String payName = getResources().getString(R.string.app_main_name) + "-收费功能-费用";
        // \\s* removes spaces, tabs and line breaks anywhere in the string, e.g. "Foo Bar-收费功能-费用"
        // becomes "FooBar-收费功能-费用".
        payName=payName.replaceAll("\\s*","");
        //标题
        tv_pay_subject.setText(payName);
        //费用
        tv_need_pay_money.setText("¥ " + "10.00");

    }

    @Override
    public void initListeners() {

        tv_confirm_payment.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        tv_need_pay_money = findViewById(R.id.tv_need_pay_money);
        tv_confirm_payment = findViewById(R.id.tv_confirm_payment);
        iv_back=findViewById(R.id.iv_back);
        tv_pay_subject = findViewById(R.id.tv_pay_subject);
    }

    @Override
    public void onClick(View v) {
        // Both branches call finish, so either view simply closes the screen.
        if (v.getId() == R.id.tv_confirm_payment) {
            finish();
        }else if (v.getId()==R.id.iv_back){
            finish();
        }
    }


}
