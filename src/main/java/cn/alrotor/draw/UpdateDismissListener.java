/*
 * Click handler that closes the custom dialog held by the activity reached through the given
 * update checker.
 */
package cn.alrotor.draw;

import android.view.View;

class UpdateDismissListener implements View.OnClickListener {
    private final UpdateCheckListener checker;

    UpdateDismissListener(UpdateCheckListener checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(View view) {
        this.checker.activity.customDialog.dismiss();
    }
}
