/*
 * Click handler with an empty body. Views that carry it accept taps, but the taps run no app code.
 */
package cn.alrotor.draw;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(View view) {

    }
}
