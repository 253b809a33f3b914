/*
 * One-shot pre-draw hook that records the custom-separator layout's measured height, then shows
 * the layout only when the saved "spinner_separator" choice is 3.
 */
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
        // Self-removal stops the hook from running on later frames. Measuring before hiding keeps
        // the height non-zero. A missing preference reads as 0, which hides the layout.
        activity.customSeparatorLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.customSeparatorLayoutHeight = activity.customSeparatorLayout.getMeasuredHeight();
        if (SpUtils.getInt("spinner_separator", 0) == 3) {
            activity.customSeparatorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.customSeparatorLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
