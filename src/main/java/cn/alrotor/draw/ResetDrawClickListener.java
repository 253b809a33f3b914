/*
 * Stops playback and clears the draw state. It then gives the main screen a remaining-names list
 * copied from the full list, a separate object from it, before resetting the name state.
 */
package cn.alrotor.draw;

import android.view.View;

import java.util.ArrayList;

class ResetDrawClickListener implements View.OnClickListener {
    ResetDrawClickListener(MainActivity activity) {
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
