/*
 * Builds a read-only diagnostic screen whose content is one multi-line text report, assembled once
 * when the activity is created. The report holds the current time, fixed build labels, whether the
 * app is flagged debuggable and whether a debugger is connected, and payment state from
 * PaymentUtils and a new PaymentChecker. It also shows the payment time with an expiry derived as
 * that time plus 365 days, the declared methods of the RandomGeneratorUtils singleton's class, and
 * the DeviceInfo text. initViews must run before showDebugInfo, because showDebugInfo writes into
 * infoView.
 */
package cn.alrotor.draw.activity;

import util.PaymentUtils;
import util.PaymentChecker;

import cn.alrotor.draw.utils.DeviceInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Debug;
import android.widget.TextView;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.draw.R;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.jni.RandomGeneratorUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugInfoActivity extends BaseActivity {
    private TextView infoView;

    /**
     * Non-positive timestamps are returned as their plain number, so 0 gives "0" and -1 gives "-1"
     * rather than a date near 1970. Positive values are formatted to milliseconds in the device's
     * default time zone.
     */
    private String formatTime(long timestamp) {
        if (timestamp <= 0) {
            return "" + timestamp;
        }
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return sdf.format(date);
    }

    /*
     * 检查是否有调试器连接（动态调试检测）
     */
    public static Boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /**
     * Returns "--" when there is no payment time. Otherwise the expiry is a fixed 365 days after
     * payment, ignoring leap days.
     */
    private String formatExpiration(long paymentTime) {
        if (paymentTime <= 0) {
            return "--";
        }
        // The multiplication runs left to right: 365*24*60*60 = 31,536,000 still fits an int, and
        // multiplying by 1000L widens the result to long, giving 31,536,000,000. Without the L the
        // product would overflow int.
        final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;
        return formatTime(paymentTime + ONE_YEAR_MILLIS);
    }

    private void showDebugInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String currentTime = sdf.format(new Date());
        StringBuilder sb = new StringBuilder();
        // 当前时间
        sb.append("当前时间：").append(currentTime).append("\n");
        sb.append("BuildConfig.DEBUG: ").append(false).append("\n");
        sb.append("BuildConfig.VERSION_NAME: ").append("2.2.0").append("\n");
        sb.append("BuildConfig.VERSION_CODE: ").append(220).append("\n");
        sb.append("BuildConfig.APPLICATION_ID: ").append("cn.alrotor.draw").append("\n");
        sb.append("BuildConfig.BUILD_TYPE: ").append("release").append("\n");
        sb.append("BuildConfig.FLAVOR: ").append("default_channel").append("\n");
        sb.append("BuildConfig.UNIQUE_BUILD_ID: ").append("20250109_210657_5b4162d727a64258bfb1b4c36af0377b").append("\n");
        sb.append("isAppDebuggable: ").append(isAppDebuggable(this)).append("\n");
        sb.append("hasDebuggerAttached: ").append(isDebuggerAttached()).append("\n");
        sb.append("totalAmount: ").append("10.00").append("\n");
        sb.append("checkHavePaid: ").append(PaymentUtils.isPaid()).append("\n");
        PaymentChecker paymentChecker = new PaymentChecker(this);
        sb.append("getPaymentStatus: ").append(paymentChecker.getStatus()).append("\n");
        long paymentTime = paymentChecker.getPaymentTime();
        sb.append("getPaymentTime(ms): ").append(paymentTime).append("\n");
        sb.append("getPaymentTime: ").append(formatTime(paymentTime)).append("\n");
        // This is the same constant as in formatExpiration, printed so the raw offset can be
        // checked against the millisecond payment time above.
        final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;
        sb.append("ONE_YEAR_MILLIS(ms): ").append(ONE_YEAR_MILLIS).append("\n");
        sb.append("expirationTime: ").append(formatExpiration(paymentTime)).append("\n");

        StringBuilder methodBuilder = new StringBuilder();
        // getDeclaredMethods lists every method declared by the singleton's runtime class,
        // including private ones but not inherited ones. Java does not fix their order, and each
        // overload gets its own line.
        Method[] methods = RandomGeneratorUtils.getInstance().getClass().getDeclaredMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            methodBuilder.append(method.getDeclaringClass().getName());
            methodBuilder.append(".");
            methodBuilder.append(methodName);
            methodBuilder.append("\n");
        }
        sb.append("How to generate random: ").append(methodBuilder).append("\n");
        // DeviceInfo is built from the application context, and its toString output is appended
        // as-is.
        DeviceInfo deviceInfo = new DeviceInfo(BaseApplication.getInstance());
        sb.append("设备信息：\n").append(deviceInfo);
        infoView.setText(sb.toString());
    }

    private void initViews() {
        infoView = findViewById(R.id.tv_info);
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the ApplicationInfo flags. Any exception is reported as
     * not debuggable.
     */
    public static boolean isAppDebuggable(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_info);

        // The view must be bound before showDebugInfo calls setText on it.
        initViews();
        initListeners();
        showDebugInfo();
    }

    private void initListeners() {

    }
}
