/*
 * Runnable wrapper that calls SplashActivity.jumpToMain when run, on whichever thread runs it.
 */
package cn.alrotor.draw.activity;

/**
 * 闪屏结束后进入主页
 */
class SplashJumpTask implements Runnable {

    final SplashActivity activity;

    SplashJumpTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToMain();
    }
}
