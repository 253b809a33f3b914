/*
 * Scrolls the horizontal name-list strip on the settings screen so the button at the current list
 * index sits a fixed distance in from the left edge.
 */
package cn.alrotor.draw;

import android.widget.RadioButton;

/**
 * Scroll the name list so the selected item comes into view.
 */
class CenterCheckedRunnable implements Runnable {
    CenterCheckedRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    public void run() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        RadioButton rb = (RadioButton) activity.nameListGroup.getChildAt(activity.nameListIndex);
        // The offset is the screen width divided by 4.5. On a 1080-pixel-wide screen this is 240,
        // so the button's left edge lands 240 pixels into the visible strip.
        activity.nameScroll.scrollTo(rb.getLeft() - (int) (screenWidth / 4.5), 0);
    }
}
