/*
 * One-shot pre-draw hook that records the draw-mode layout's measured height, then shows the
 * layout only when the activity's draw mode is 1.
 */
package cn.alrotor.draw;

import android.view.View;
import android.view.ViewTreeObserver;

class ModeVisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    ModeVisibilityPreDrawListener(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    public boolean onPreDraw() {
        // Removing itself first makes the hook run once. The height is captured before GONE could
        // collapse the layout, and the expand and collapse animator is later built from it.
        activity.drawModeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.drawModeLayoutHeight = activity.drawModeLayout.getMeasuredHeight();
        if (activity.drawMode == 1) {
            activity.drawModeLayout.setVisibility(View.VISIBLE);
        } else {
            activity.drawModeLayout.setVisibility(View.GONE);
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
