/*
 * Deletes one record chosen in the list. The adapter position is captured when the listener is
 * created.
 */
package cn.alrotor.draw;

import android.view.View;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;

class RecordDeleteListener implements View.OnClickListener {
    final RecordActivity activity;
    final Record record;
    final int position;

    RecordDeleteListener(RecordActivity activity, Record record, int position) {
        this.activity = activity;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When checkRecordExists returns true, the database and list stay untouched.
        if (activity.checkRecordExists(record)) {
            return;
        }

        // The database delete and the adapter removal happen together under editLock. The row at
        // the captured position is removed only when at least one database row was deleted.
        synchronized (activity.editLock) {
            int result = DatabaseHelper.getInstance().deleteRecordById(record.getId());
            if (result > 0) {
                activity.adapter.remove(position);
            } else {
                ToastUtils.showShortSafe("删除失败！");
            }
        }
    }
}
