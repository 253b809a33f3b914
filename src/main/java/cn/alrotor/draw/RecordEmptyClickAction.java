/*
 * Click listener that takes no action. The stored activity is never read.
 */
package cn.alrotor.draw;

import android.view.View;

/**
 * 空点击动作
 */
class RecordEmptyClickAction implements View.OnClickListener {
    final RecordActivity activity;

    RecordEmptyClickAction(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
