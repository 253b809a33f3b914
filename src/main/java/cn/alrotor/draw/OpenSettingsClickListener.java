/*
 * Opens the settings screen from the main activity for a result under request code 200, the same
 * code the menu dialog's settings item uses.
 */
package cn.alrotor.draw;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    OpenSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 200);
    }
}
