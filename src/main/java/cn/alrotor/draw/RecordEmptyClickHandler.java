/*
 * Click listener whose click does nothing. The stored activity is never read.
 */
package cn.alrotor.draw;

import android.view.View;

/**
 * 空点击处理
 */
class RecordEmptyClickHandler implements View.OnClickListener {
    final RecordActivity activity;

    RecordEmptyClickHandler(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
