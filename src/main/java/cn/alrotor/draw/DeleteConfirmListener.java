/*
 * Deletes the detail screen's record once the user confirms in the dialog from DetailMenuListener,
 * reaching both the screen and the record through owner.
 */
package cn.alrotor.draw;

import android.view.View;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.utils.EventBusUtils;

class DeleteConfirmListener implements View.OnClickListener {
    final DetailMenuListener owner;

    DeleteConfirmListener(DetailMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A true result from checkRecordExists ends the click with nothing deleted and no toast.
        if (owner.detailActivity.checkRecordExists(owner.detailActivity.record)) {
            return;
        }

        int result = DatabaseHelper.getInstance().deleteRecordById(owner.detailActivity.record.getId());
        // Any positive row count is success: the "delete" event is posted, then the screen closes.
        // Zero rows leaves the screen open with a failure toast.
        if (result > 0) {
            ToastUtils.showShortSafe("删除成功");
            EventBusUtils.post("delete");
            owner.detailActivity.finish();
        } else {
            ToastUtils.showShortSafe("删除失败！");
        }
    }
}
