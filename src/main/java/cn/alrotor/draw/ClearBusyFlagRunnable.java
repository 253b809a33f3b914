/*
 * Clears the main activity's exitPending flag when run. Whatever posts this runnable decides how
 * long the flag stays set.
 */
package cn.alrotor.draw;

class ClearBusyFlagRunnable implements Runnable {
    ClearBusyFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void run() {
        activity.exitPending = false;
    }
}
