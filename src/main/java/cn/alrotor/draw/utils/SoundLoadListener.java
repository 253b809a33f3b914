/*
 * Sets the sound player's loaded flag once SoundPool reports that a sample has finished loading,
 * whatever sampleId or status it passes.
 */
package cn.alrotor.draw.utils;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{
    final SoundPlayer soundPlayer;

    SoundLoadListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.soundPlayer.loaded = true;
    }
}
