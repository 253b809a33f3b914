/*
 * Action-sheet item handler that clears the main screen's results through the activity and ignores
 * which item index was tapped.
 */
package cn.alrotor.draw;

import com.hb.dialog.myDialog.ActionSheetDialog;

class ClearResultsSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    ClearResultsSheetListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(int which) {
        activity.clearResults();
    }
}
