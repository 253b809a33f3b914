/*
 * On each timer tick, picks one random name from the main screen's remaining names and hands it to
 * the activity's handler as the message object.
 */
package cn.alrotor.draw;

import android.os.Message;

import java.util.Random;
import java.util.TimerTask;

class DrawTimerTask extends TimerTask {
    DrawTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    private final Random random = new Random();

    public void run() {
        // A null or empty list skips the tick, so nextInt is never called with a zero bound, which
        // would throw.
        if (activity.remainingNames == null || activity.remainingNames.size() <= 0) {
            return;
        }
        Message message = new Message();
        message.obj = activity.remainingNames.get(random.nextInt(activity.remainingNames.size()));
        activity.handler.sendMessage(message);
    }
}
