/*
 * Installs a single process-wide handler for uncaught exceptions. It reports the throwable, waits
 * two seconds, and then passes the throwable to whichever handler was the default before install
 * ran.
 */
package cn.alrotor.draw.exception;

import cn.alrotor.draw.utils.CrashReporter;

/**
 * 默认异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static class InstanceHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.instance;
    }

    public void install() {
        // The previous default has to be saved before it is replaced, because uncaughtException
        // forwards every non-null throwable to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (null == e) {
            return;
        }
        // 上报崩溃信息
        CrashReporter.reportUmengException(e);
        // 休眠一会
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException ignored) {
        }

        // 交给系统默认处理
        defaultHandler.uncaughtException(t, e);
    }

    private CrashHandler() {
    }
}
