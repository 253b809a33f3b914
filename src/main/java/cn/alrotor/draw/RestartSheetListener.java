/*
 * Action-sheet item handler that has the main activity show its restart dialog, whatever index the
 * tap carries.
 */
package cn.alrotor.draw;

import com.hb.dialog.myDialog.ActionSheetDialog;

class RestartSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    RestartSheetListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(int which) {
        activity.showRestartDialog();
    }
}
