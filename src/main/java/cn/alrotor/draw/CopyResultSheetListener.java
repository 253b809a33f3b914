/*
 * Action-sheet item handler that delegates to the main activity's copyResult, whatever item index
 * the sheet passes in.
 */
package cn.alrotor.draw;

import com.hb.dialog.myDialog.ActionSheetDialog;

class CopyResultSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    CopyResultSheetListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(int which) {
        activity.copyResult();
    }
}
