/*
 * Sheet handler that flips the zoom controls between shown and hidden on each tap. Unlike the
 * other detail handlers, it runs no record check.
 */
package cn.alrotor.draw;

import android.view.View;

import com.hb.dialog.myDialog.ActionSheetDialog;

class DetailToggleMenuListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RecordDetailActivity detailActivity;

    DetailToggleMenuListener(RecordDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int which) {
        // Any state other than VISIBLE, such as INVISIBLE or GONE, leads to show().
        if (detailActivity.zoomControls.getVisibility() == View.VISIBLE) {
            detailActivity.zoomControls.hide();
        } else {
            detailActivity.zoomControls.show();
        }
    }
}
