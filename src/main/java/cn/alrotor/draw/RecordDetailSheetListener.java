/*
 * Action-sheet item handler that asks the main activity to show the record detail, ignoring the
 * tapped item index.
 */
package cn.alrotor.draw;

import com.hb.dialog.myDialog.ActionSheetDialog;

class RecordDetailSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    RecordDetailSheetListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(int which) {
        activity.showRecordDetail();
    }
}
