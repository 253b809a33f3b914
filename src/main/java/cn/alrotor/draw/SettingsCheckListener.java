package cn.alrotor.draw;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Reacts only when the checked button is pressed, so checks set from code do not trigger it. The
 * index is the button's position among the group's children, and soundPlayer is reset before
 * that index is selected.
 */
class SettingsCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SettingsActivity settingsActivity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group != null) {
            View child = group.findViewById(checkedId);
            if (child != null && child.isPressed()) {
                int indexOfChild = group.indexOfChild(child);
                settingsActivity.soundPlayer.reset();
                settingsActivity.soundPlayer.select(indexOfChild);
            }
        }
    }

    SettingsCheckListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
