/*
 * Deletes every selected record one by one, updating the list as each delete succeeds. It then
 * refreshes the action buttons and the select-all text.
 */
package cn.alrotor.draw;

import android.view.View;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;

import java.util.Iterator;
import java.util.List;

class RecordDeleteSelectedListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordDeleteSelectedListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<Record> selected = activity.getSelectedRecords();
        if (selected.size() <= 0) {
            ToastUtils.showShortSafe("没有选择历史记录");
            return;
        }

        List<Record> dataList = activity.adapter.getData();
        // Computed before any removal. For example, 5 selected out of 5 marks a full delete, which
        // triggers the reload at the end.
        boolean deleteAll = dataList.size() == selected.size();

        for (final Iterator<Record> iterator = dataList.iterator(); iterator.hasNext(); ) {
            Record r = iterator.next();
            // Null and unselected entries are skipped.
            if (r == null || !r.isSelected() || !dataList.contains(r)) {
                continue;
            }

            // Each delete and its list update run under editLock.
            synchronized (activity.editLock) {
                int result = DatabaseHelper.getInstance().deleteRecordById(r.getId());
                if (result > 0) {
                    // The index is read before removal. A record at index 2 gives
                    // notifyItemRemoved(2) after the iterator drops it.
                    int position = dataList.indexOf(r);
                    iterator.remove();
                    activity.adapter.notifyItemRemoved(position);
                    activity.adapter.notifyItemRangeChanged(position, 1);
                } else {
                    // The first failed delete stops the loop. Records after it stay selected and
                    // in the list.
                    ToastUtils.showShortSafe("删除失败！");
                    break;
                }
            }
        }

        // When every record was selected, the list is reloaded through loadData(ACTION_INIT).
        if (deleteAll) {
            activity.loadData(RecordActivity.ACTION_INIT);
        }

        activity.updateActionButtons();
        activity.updateSelectAllText();
    }
}
