/*
 * Copies the detail page's built result text to the clipboard from its action sheet and confirms
 * the copy with a toast.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.utils.ClipboardUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

import org.apache.commons.lang3.StringUtils;

class CopyResultClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    CopyResultClickListener(ThisTimeResultDetailActivity activity) {
        this.activity = activity;
    }

    final ThisTimeResultDetailActivity activity;
    @Override
    public void onClick(int which) {
        // Blank text, which is the initial empty value when no record was loaded, skips both the
        // copy and the toast.
        if (StringUtils.isNotBlank(activity.resultText)) {
            ClipboardUtils.copyText(activity.resultText);
            ToastUtils.show("复制成功");
        }
    }
}
