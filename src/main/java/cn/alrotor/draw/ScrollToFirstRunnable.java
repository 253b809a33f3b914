/*
 * Smoothly scrolls the settings name-list strip back to its first button. The group must already
 * hold at least one child when this runs.
 */
package cn.alrotor.draw;

import android.widget.RadioButton;

/**
 * Auto-scroll name list to the first item.
 */
class ScrollToFirstRunnable implements Runnable {
    ScrollToFirstRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    public void run() {
        RadioButton rb = (RadioButton) activity.nameListGroup.getChildAt(0);
        activity.nameScroll.smoothScrollTo(rb.getLeft(), 0);
    }
}
