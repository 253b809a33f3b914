/*
 * Hands the detail page's result text to the share helper from its action sheet. Blank text, as
 * when no record was passed in, makes the tap do nothing.
 */
package cn.alrotor.draw;

import cn.alrotor.draw.utils.ShareUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

import org.apache.commons.lang3.StringUtils;

class ShareResultClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    ShareResultClickListener(ThisTimeResultDetailActivity activity) {
        this.activity = activity;
    }

    final ThisTimeResultDetailActivity activity;
    @Override
    public void onClick(int which) {
        if (StringUtils.isNotBlank(activity.resultText)) {
            ShareUtils.shareText(activity, activity.resultText);
        }
    }
}
