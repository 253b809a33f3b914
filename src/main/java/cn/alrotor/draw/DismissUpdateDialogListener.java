/*
 * Closes the update prompt by reaching through the update checker to the dialog it stored on the
 * main activity.
 */
package cn.alrotor.draw;

import android.view.View;

class DismissUpdateDialogListener implements View.OnClickListener {
    DismissUpdateDialogListener(UpdateCheckListener checker) {
        this.checker = checker;
    }

    final UpdateCheckListener checker;
    @Override
    public void onClick(View v) {
        checker.activity.customDialog.dismiss();
    }
}
