/*
 * Builds order numbers from a millisecond timestamp in GMT+8, a five-digit random number and, when
 * it is not blank, the device's Android ID.
 */
package cn.alrotor.app.alipay.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ALL")
public class UniqueIdUtils {
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context t) {
        if (null != t) {
            return Settings.Secure.getString(t.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null context gives an empty string, which generateUniqueId treats as blank and leaves
        // out.
        return "";
    }

    /**
     * 生成唯一订单号
     *
     * @return 返回的订单
     */
    public static String generateUniqueId(Context t) {
        // Seventeen digits, year through milliseconds, so the prefix sorts in time order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String nowStr = format.format(new Date());
        // The random value falls in [1,10), so after truncation the result lies between 10000 and
        // 99999, e.g. 0.5 gives 5.5 * 10000 = 55000.
        String nums = String.valueOf((int) ((Math.random() * 9 + 1) * 10000));
        String andId = getAndroidId(t);
        if(StringUtils.isNotBlank(andId)) {
            return nowStr + nums+andId;
        }
        return nowStr + nums;
    }
}
