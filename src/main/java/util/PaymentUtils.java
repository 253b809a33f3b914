/*
 * Reports true only when the stored payment is under a year old; never-paid and expired both give
 * false.
 */
package util;

import cn.alrotor.app.libcommon.BaseApplication;

/**
 * 是否处于有效的付费期内
 */
public class PaymentUtils {

    public static boolean isPaid() {
        return new PaymentChecker(BaseApplication.getContext()).getStatus() == PaymentChecker.Status.VALID;
    }
}
