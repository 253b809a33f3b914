/*
 * Empty click handler for main-screen views, so tapping a view that carries it runs no app code.
 */
package cn.alrotor.draw;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(View view) {

    }
}
