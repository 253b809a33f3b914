/*
 * Pins two rules: OptionParser splits a roster string into clean names, and PaymentChecker turns
 * the stored paid time into never-paid, valid or expired.
 */
package util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import cn.alrotor.app.libcommon.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the roster screens rest on: how options are split, and the paid state. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void optionsSplitAtCommasAndLineBreaks() {
        // Splits at both ASCII and full-width commas and at CR/LF breaks, trims each piece and
        // drops the empty ones, but keeps inner spaces, as in 钱 七.
        assertEquals(asList("张三", "李四", "王五", "赵六", "钱 七"), OptionParser.parse(" 张三,李四，王五\r\n\n赵六 ,, 钱 七 ，"));
        assertEquals(asList(), OptionParser.parse(null));
        assertEquals(asList(), OptionParser.parse(" ,\n "));
    }

    @Test
    public void paymentIsValidForOneYearFromItsTime() {
        PaymentChecker checker = new PaymentChecker(RuntimeEnvironment.getApplication());
        // 365·24·3600 = 31,536,000 still fits in an int before the final 1000L widens it to long,
        // giving 31,536,000,000 ms; only then would the value overflow an int.
        long year = 365 * 24 * 3600 * 1000L;
        long minute = 60 * 1000L;
        // With nothing stored under paid_key the status is NEVER_PAID; a time one minute inside
        // the year is VALID, and one minute past it is EXPIRED.
        assertEquals(PaymentChecker.Status.NEVER_PAID, checker.getStatus());
        SpUtils.put("paid_key", System.currentTimeMillis() - year + minute);
        assertEquals(PaymentChecker.Status.VALID, checker.getStatus());
        SpUtils.put("paid_key", System.currentTimeMillis() - year - minute);
        assertEquals(PaymentChecker.Status.EXPIRED, checker.getStatus());
    }
}
