/*
 * Stores the running Application in a static field during onCreate, so utility classes can reach a
 * Context without one being passed in; getInstance and getContext rely on onCreate having run
 * first.
 */
package cn.alrotor.app.libcommon;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存应用实例，供工具类取得 Context。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
