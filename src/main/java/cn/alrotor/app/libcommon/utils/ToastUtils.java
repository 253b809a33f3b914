/*
 * Every public method funnels into toast, which shows a Toast on the application context; only
 * showLong uses the long duration, and the others use the short one. Toast.makeText needs a thread
 * with a Looper, so callers off the main thread use showShortSafe, which posts the same call to
 * the main looper.
 */
package cn.alrotor.app.libcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.alrotor.app.libcommon.BaseApplication;

/**
 * 吐司提示，用应用的 Context 显示。
 */
public class ToastUtils {

    private static void toast(CharSequence text, int duration) {
        Toast.makeText(BaseApplication.getContext(), text, duration).show();
    }

    public static void show(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showMessage(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showInfo(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 可在任何线程调用：交给主线程显示。
     */
    public static void showShortSafe(final CharSequence text) {
        // A new Handler built on the main looper makes the Runnable run there, whatever thread
        // posts it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                toast(text, Toast.LENGTH_SHORT);
            }
        });
    }
}
