/*
 * Sheet handler that opens RecordRemarkActivity for the detail screen's record, attaching the
 * record to the intent through IntentDataHolder.
 */
package cn.alrotor.draw;

import android.content.Intent;

import cn.alrotor.draw.utils.IntentDataHolder;

import com.hb.dialog.myDialog.ActionSheetDialog;

class RemarkEditListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RecordDetailActivity detailActivity;

    RemarkEditListener(RecordDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int which) {
        // When checkRecordExists returns true, no screen opens.
        if (detailActivity.checkRecordExists(detailActivity.record)) {
            return;
        }

        Intent intent = new Intent(detailActivity, RecordRemarkActivity.class);
        // The record must be attached before startActivity, so the new screen receives it.
        IntentDataHolder.putObject(intent, detailActivity.record);
        detailActivity.startActivity(intent);
    }
}
