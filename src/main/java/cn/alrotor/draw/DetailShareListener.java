/*
 * Sheet handler that passes the detail screen's content text to ShareUtils.shareText. It ignores
 * the tapped index.
 */
package cn.alrotor.draw;

import cn.alrotor.draw.utils.ShareUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

class DetailShareListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RecordDetailActivity detailActivity;

    DetailShareListener(RecordDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int which) {
        // When checkRecordExists returns true, nothing is shared.
        if (detailActivity.checkRecordExists(detailActivity.record)) {
            return;
        }

        ShareUtils.shareText(detailActivity, detailActivity.content);
    }
}
