package cn.alrotor.draw;

import android.view.View;
import android.view.ViewTreeObserver;

class SettingsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final SettingsActivity activity;

    SettingsPreDrawListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.collapsibleView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.activity.collapsibleViewHeight = this.activity.collapsibleView.getMeasuredHeight();
        if (this.activity.collapsibleState == 1) {
            this.activity.collapsibleView.setVisibility(View.VISIBLE);
        } else {
            this.activity.collapsibleView.setVisibility(View.GONE);
        }
        return true;
    }
}
