/*
 * Click listener that takes no action. The stored activity is never read.
 */
package cn.alrotor.draw;

import android.view.View;

class RecordEmptyClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordEmptyClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
