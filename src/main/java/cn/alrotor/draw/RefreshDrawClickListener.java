/*
 * Restarts a draw from the main screen. It stops the sound, resets the draw state, refills the
 * remaining pool with a new copy of the full name list, then resets the name state.
 */
package cn.alrotor.draw;

import android.view.View;

import java.util.ArrayList;

class RefreshDrawClickListener implements View.OnClickListener {
    RefreshDrawClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(View v) {
        activity.soundPlayer.stop();
        activity.resetDrawState();
        activity.remainingNames = new ArrayList<>(activity.nameList);
        activity.resetNameState();
    }
}
