/*
 * Action-sheet item that flips the detail page's zoom controls. Visible controls are hidden, and
 * any other state, including the initial GONE, shows them.
 */
package cn.alrotor.draw;

import android.view.View;

import com.hb.dialog.myDialog.ActionSheetDialog;

class ToggleZoomClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    ToggleZoomClickListener(ThisTimeResultDetailActivity activity) {
        this.activity = activity;
    }

    final ThisTimeResultDetailActivity activity;
    @Override
    public void onClick(int which) {
        if (activity.zoomControls.getVisibility() == View.VISIBLE) {
            activity.zoomControls.hide();
        } else {
            activity.zoomControls.show();
        }
    }
}
