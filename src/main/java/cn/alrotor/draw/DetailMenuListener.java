/*
 * Sheet handler that asks for confirmation before deleting the detail screen's record. It passes
 * itself to both dialog buttons so the confirm handler can reach the activity.
 */
package cn.alrotor.draw;

import com.hb.dialog.myDialog.ActionSheetDialog;
import com.hb.dialog.myDialog.MyAlertDialog;

class DetailMenuListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RecordDetailActivity detailActivity;

    DetailMenuListener(RecordDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int which) {
        // When checkRecordExists returns true, no dialog is built.
        if (detailActivity.checkRecordExists(detailActivity.record)) {
            return;
        }

        // Deletion itself only happens in DeleteConfirmListener, after the positive button is
        // pressed.
        new MyAlertDialog(detailActivity).builder()
                .setTitle("删除")
                .setMsg("是否确定删除本条历史记录？")
                .setPositiveButton("删除", new DeleteConfirmListener(this))
                .setNegativeButton("取消", new DeleteCancelListener(this))
                .show();
    }
}
