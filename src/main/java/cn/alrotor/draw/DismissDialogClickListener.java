/*
 * Closes an input dialog on the settings screen without reading its result, the counterpart to
 * applying the input. A null dialog makes the click do nothing.
 */
package cn.alrotor.draw;

import android.view.View;

import com.hb.dialog.myDialog.MyAlertInputDialog;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(SettingsActivity activity, MyAlertInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final SettingsActivity activity;
    final MyAlertInputDialog dialog;
    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
