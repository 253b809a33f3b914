/*
 * Deletes every record in one call, then reloads the list from scratch and leaves edit mode.
 */
package cn.alrotor.draw;

import android.view.View;

import cn.alrotor.draw.database.DatabaseHelper;

class RecordDeleteAllListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordDeleteAllListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DatabaseHelper.getInstance().deleteAllRecords();
        // The reload runs before edit mode is left.
        activity.loadData(RecordActivity.ACTION_INIT);
        activity.exitEditMode();
    }
}
