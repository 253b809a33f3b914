/*
 * Holds the largest allowed text size in sp and converts pixels to sp.
 */
package cn.alrotor.draw.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * 文字可放大到的最大字号（sp），最小为 12
     */
    public static final int MAX_SCREEN_DP = 112;

    private ScreenUtils() {
    }

    /**
     * px 转 sp（四舍五入）
     */
    public static int pxToSp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds half up: 31px at scaled density 2 gives 15.5 + 0.5 =
        // 16.0, so 16.
        return (int) (pxValue / scaledDensity + 0.5F);
    }
}
