/*
 * Uploads a thrown exception as a TbCrash object through the Bmob SDK, together with the device's
 * ANDROID_ID, the full stack trace text and the current time. The save runs asynchronously, and
 * its result only reaches the log; a failed save is not retried or stored locally.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.draw.exception.TbCrash;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/**
 * 崩溃上报：保存一条 TbCrash（安卓设备ID、堆栈、时间）
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void reportUmengException(Throwable throwable) {
        Context context = BaseApplication.getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringWriter writer = new StringWriter();
        // Printing into a StringWriter captures the whole trace, including causes, as one string.
        throwable.printStackTrace(new PrintWriter(writer));
        TbCrash crash = new TbCrash(androidId, writer.toString(), new BmobDate(new Date()));
        crash.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                // e is non-null only when the save failed.
                if (e != null) {
                    LogUtil.error(TAG, "crash report not saved", e);
                }
            }
        });
    }
}
