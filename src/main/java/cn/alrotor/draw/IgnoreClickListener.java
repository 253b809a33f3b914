/*
 * Empty onClick for main-screen views, so a tap on a view that carries it runs no app code.
 */
package cn.alrotor.draw;

import android.view.View;

/**
 * Do-nothing click listener.
 */
class IgnoreClickListener implements View.OnClickListener {
    IgnoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(View v) {

    }
}
