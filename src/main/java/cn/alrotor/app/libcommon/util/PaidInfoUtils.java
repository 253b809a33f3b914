package cn.alrotor.app.libcommon.util;

/**
 * 支付成功时存在 "paid_key" 下的值。
 */
public class PaidInfoUtils {

    /**
     * 支付时间（毫秒），由 SpUtils.put 存为 Long，付费状态从它算起一年有效。
     */
    public static long getPaidValue() {
        return System.currentTimeMillis();
    }
}
