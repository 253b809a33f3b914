package cn.alrotor.draw.utils;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{
    final SoundPlayer loader;

    SoundLoadListener(SoundPlayer loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.loader.loaded = true;
    }
}
