/*
 * Reads the payment time stored under "paid_key" and classifies it as never paid, within a year,
 * or expired.
 */
package util;

import android.content.Context;

import cn.alrotor.app.libcommon.utils.SpUtils;

/**
 * 收费功能的付费状态：支付成功时在 "paid_key" 下存入支付时间（毫秒），
 * 从支付时间起一年内有效。
 */
public class PaymentChecker {

    private static final String PAID_KEY = "paid_key";
    /**
     * The int product 31,536,000 is multiplied by 1000L, so the result is computed as a long:
     * 31,536,000,000.
     */
    private static final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;

    public enum Status {
        /**
         * 从未付费
         */
        NEVER_PAID,
        /**
         * 付费一年内
         */
        VALID,
        /**
         * 付费已满一年
         */
        EXPIRED
    }

    /**
     * 付费信息存在应用唯一的 SharedPreferences 文件里（SpUtils），不需要用到 context；
     * 这里在 Activity 的字段初始化时就会被创建。
     */
    public PaymentChecker(Context context) {
    }

    public Status getStatus() {
        long paymentTime = getPaymentTime();
        // A stored value of zero or less counts as never paid.
        if (paymentTime <= 0) {
            return Status.NEVER_PAID;
        }
        // Payment 364 days ago is VALID and exactly 365 days ago is EXPIRED. A stored time later
        // than the current clock gives a negative difference, which counts as VALID.
        if (System.currentTimeMillis() - paymentTime < ONE_YEAR_MILLIS) {
            return Status.VALID;
        }
        return Status.EXPIRED;
    }

    /**
     * 支付时间（毫秒），没有支付记录时为 0
     */
    public long getPaymentTime() {
        return SpUtils.getLong(PAID_KEY, 0L);
    }
}
