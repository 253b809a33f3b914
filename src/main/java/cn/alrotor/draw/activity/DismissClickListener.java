/*
 * Dismisses the update dialog stored on the listener's activity when the user picks the "later"
 * button.
 */
package cn.alrotor.draw.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final UpdateConfigListener listener;

    DismissClickListener(UpdateConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.updateDialog.dismiss();
    }
}
