package cn.alrotor.draw;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.alrotor.app.libcommon.utils.SpUtils;

class SeparatorVisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    SeparatorVisibilityPreDrawListener(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;
    @Override
    public boolean onPreDraw() {
        activity.previewLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.spinnerIndex = activity.previewLayout.getMeasuredHeight();
        if (SpUtils.getInt("spinner_separator", 0) == 3) {
            activity.previewLayout.setVisibility(View.VISIBLE);
        } else {
            activity.previewLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
