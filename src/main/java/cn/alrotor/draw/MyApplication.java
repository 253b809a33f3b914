/*
 * Sets up process-wide services at startup. super.onCreate runs first, so BaseApplication's static
 * instance, which the utility classes use for a Context, exists before the crash handler, Bmob and
 * the RxJava error handler are installed.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.draw.exception.CrashHandler;
import cn.bmob.v3.Bmob;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * 应用入口（清单中的 application）
 */
public class MyApplication extends BaseApplication {

    /**
     * Bmob 应用 ID（占位值）
     */
    private static final String BMOB_APP_KEY = "YOUR_BMOB_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // 默认异常处理：上报崩溃信息后交给系统
        CrashHandler.getInstance().install();
        // 初始化 Bmob
        Bmob.initialize(this, BMOB_APP_KEY);
        // RxJava 无法投递的异常不让应用崩溃，只上报和记录
        RxJavaPlugins.setErrorHandler(new UndeliverableErrorConsumer(this));
    }
}
