/*
 * Action-sheet item handler that opens the record list screen from the main activity. It expects
 * no result and passes no extras.
 */
package cn.alrotor.draw;

import android.content.Intent;

import com.hb.dialog.myDialog.ActionSheetDialog;

class OpenRecordClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    OpenRecordClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(int which) {
        activity.startActivity(new Intent(activity, RecordActivity.class));
    }
}
