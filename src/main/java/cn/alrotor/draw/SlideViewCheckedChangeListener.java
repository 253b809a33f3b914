/*
 * Animates the draw-mode options open or shut as the mode radio buttons change. It uses the layout
 * height captured earlier by the pre-draw hook.
 */
package cn.alrotor.draw;

import android.widget.RadioGroup;

import cn.alrotor.draw.utils.CollapsibleView;

/**
 * Expand or collapse the mode layout depending on the checked button.
 */
class SlideViewCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    SlideViewCheckedChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The animator is built on the first change and kept on the activity, so later changes
        // reuse it with the height it was built with.
        if (activity.drawModeAnimator == null) {
            activity.drawModeAnimator = new CollapsibleView(activity.drawModeLayout, activity.drawModeLayoutHeight);
        }
        // The weight-mode button expands the options and the repeat-mode button collapses them.
        // Any other id does nothing.
        switch (checkedId) {
            case R.id.rb_weight_mode:
                activity.drawModeAnimator.expand();
                break;
            case R.id.rb_repeat_mode:
                activity.drawModeAnimator.collapse();
                break;
        }
    }
}
