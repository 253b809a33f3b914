package cn.alrotor.draw;

import android.content.DialogInterface;

import cn.alrotor.draw.entity.Record;

/**
 * 记录编辑对话框的选项监听器
 */
class RecordOptionsDialogListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;
    final Record record;
    final int position;

    RecordOptionsDialogListener(RecordActivity activity, Record record, int position) {
        this.activity = activity;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 copies, 1 shares, 2 opens the remark, 3 asks to confirm deletion at the stored
        // position. Any other index is ignored.
        switch (which) {
            case 0:
                activity.copyRecord(record);
                break;
            case 1:
                activity.shareRecord(record);
                break;
            case 2:
                activity.openRemark(record);
                break;
            case 3:
                activity.confirmDelete(position, record);
                break;
            default:
                break;
        }
    }
}
