/*
 * Plays short sounds through a SoundPool limited to two streams. The three roll sounds and the
 * stop sound are loaded when the object is built. Index 0 to 2 selects a roll sound and 100
 * selects the stop sound. Play requests are dropped until the load listener sets loaded. The id of
 * the most recently started stream is kept so stop, pause and resume act on it, and release frees
 * the pool.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.draw.R;

/**
 * 音效播放：滚动音效（下标 0..2）与停止音效（下标 100）
 */
public class SoundPlayer {
    /**
     * 停止音效的下标
     */
    public static final int STOP_SOUND_INDEX = 100;

    private final SoundPool soundPool;
    /**
     * Indexed directly by soundIdOf, so any index other than 0 to 2 and 100 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] rollSoundIds = new int[3];
    private final int stopSoundId;
    /**
     * 当前播放的流，0 表示没有
     */
    private int streamId;
    /**
     * 音效已加载，由 SoundLoadListener 设置
     */
    boolean loaded;

    @SuppressWarnings("deprecation")
    public SoundPlayer() {
        // From API 21 the pool is built with game usage and sonification attributes. Older
        // versions use the deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        // The listener is attached before the load calls so that it is already in place when
        // loading completes.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        Context context = BaseApplication.getContext();
        rollSoundIds[0] = soundPool.load(context, R.raw.roll_sound_0, 1);
        rollSoundIds[1] = soundPool.load(context, R.raw.roll_sound_1, 1);
        rollSoundIds[2] = soundPool.load(context, R.raw.roll_sound_2, 1);
        stopSoundId = soundPool.load(context, R.raw.stop_sound, 1);
    }

    /**
     * 循环播放滚动音效
     */
    public void playLoop(int index) {
        // A loop count of -1 repeats the sound until stop or release.
        start(soundIdOf(index), -1);
    }

    /**
     * 播放一次：100 为停止音效，其余为滚动音效
     */
    public void play(int index) {
        // A loop count of 0 plays the sound once.
        start(soundIdOf(index), 0);
    }

    /**
     * 试听选中的滚动音效（播放一次）
     */
    public void select(int index) {
        play(index);
    }

    public void stop() {
        if (streamId != 0) {
            soundPool.stop(streamId);
            // Clearing the id makes later stop, pause and resume calls do nothing until a new
            // sound starts.
            streamId = 0;
        }
    }

    public void pause() {
        if (streamId != 0) {
            // The id is kept so that resume can continue the same stream.
            soundPool.pause(streamId);
        }
    }

    public void resume() {
        if (streamId != 0) {
            soundPool.resume(streamId);
        }
    }

    /**
     * 回到静音状态（试听下一个音效之前调用）
     */
    public void reset() {
        stop();
    }

    public void release() {
        streamId = 0;
        loaded = false;
        // With loaded cleared, start returns early, so play calls after release do not touch the
        // released pool.
        soundPool.release();
    }

    private int soundIdOf(int index) {
        if (index == STOP_SOUND_INDEX) {
            return stopSoundId;
        }
        return rollSoundIds[index];
    }

    private void start(int soundId, int loop) {
        if (!loaded) {
            return;
        }
        // SoundPool.play returns 0 when it fails, which the other methods read as no stream
        // playing.
        streamId = soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }
}
