/*
 * Formats a Date as year-month-day text with 24-hour time in the default time zone, building a new
 * SimpleDateFormat on each call so no formatter instance is shared between threads.
 */
package cn.alrotor.draw.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
