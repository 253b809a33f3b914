/*
 * Records the roll-sound layout's measured height on the settings activity just before drawing,
 * then shows the layout only when collapsibleState is 1 and hides it otherwise.
 */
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
        // Unregistering first keeps this from running again on every later frame.
        this.activity.rollSoundLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        this.activity.rollSoundLayoutHeight = this.activity.rollSoundLayout.getMeasuredHeight();
        if (this.activity.collapsibleState == 1) {
            this.activity.rollSoundLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.rollSoundLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
