/*
 * Finishes the settings screen when the back control of its title bar is tapped.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.views.CommonTitleView;

class TitleBackListener implements CommonTitleView.OnCommonTitleBackClickListener {
    TitleBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;
    @Override
    public void onCommonTitleBackClick() {
        activity.finish();
    }
}
