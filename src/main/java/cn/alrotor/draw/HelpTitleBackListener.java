/*
 * Closes the help screen by finishing the activity when the back control in its common title bar
 * is tapped.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.views.CommonTitleView;

class HelpTitleBackListener implements CommonTitleView.OnCommonTitleBackClickListener {
    HelpTitleBackListener(HelpActivity activity) {
        this.activity = activity;
    }

    final HelpActivity activity;
    @Override
    public void onCommonTitleBackClick() {
        activity.finish();
    }
}
