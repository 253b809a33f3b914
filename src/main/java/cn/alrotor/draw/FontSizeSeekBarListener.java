/*
 * Mirrors the seek bar's position in the settings screen's size label as the bar moves; touch
 * start and stop are ignored.
 */
package cn.alrotor.draw;

import android.widget.SeekBar;

class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity settingsActivity;

    FontSizeSeekBarListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is offset by 12, so progress 0 shows 12 and progress 8 shows 20.
        settingsActivity.textSizeLabel.setText(String.valueOf(progress + 12));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
