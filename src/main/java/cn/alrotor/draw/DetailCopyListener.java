/*
 * Sheet handler that copies the detail screen's content to the clipboard and confirms with a
 * toast. It ignores which item index was tapped.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.utils.ClipboardUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

class DetailCopyListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RecordDetailActivity detailActivity;

    DetailCopyListener(RecordDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int which) {
        // When checkRecordExists returns true, nothing is copied and no toast appears.
        if (detailActivity.checkRecordExists(detailActivity.record)) {
            return;
        }

        ClipboardUtils.copyText(detailActivity.content);
        ToastUtils.showShortSafe("复制成功");
    }
}
