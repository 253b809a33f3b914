/*
 * Click listener for the back view. It closes the given payment activity through closeActivity.
 */
package cn.alrotor.app.alipay.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PaymentMethodActivity2 activity;

    BackClickListener(final PaymentMethodActivity2 activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }



}
