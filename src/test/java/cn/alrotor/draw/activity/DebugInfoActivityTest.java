/*
 * Checks DebugInfoActivity's text for unpaid, paid and expired states, which are set through the
 * "paid_key" timestamp in SpUtils. It also checks that the native random generator keeps to
 * inclusive bounds. The last two tests confirm that a crash on a worker thread and an
 * undeliverable RxJava error are each saved as a TbCrash row. savedCrashes() finds those rows by
 * polling the Bmob query while idling the main looper.
 */
package cn.alrotor.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.R;
import cn.alrotor.draw.Screens;
import cn.alrotor.draw.exception.CrashHandler;
import cn.alrotor.draw.exception.TbCrash;
import cn.alrotor.jni.RandomGeneratorUtils;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {
    /**
     * 365*24*60*60 is 31,536,000 in int; the final 1000L widens it to long before it would
     * overflow.
     */
    private static final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;

    private static String info() {
        // A fresh activity on each call, so the text reflects the current preferences.
        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void showsBuildPaymentRandomAndDeviceFacts() {
        String unpaid = info();
        assertTrue(unpaid, unpaid.contains("BuildConfig.VERSION_NAME: 2.2.0\n"));
        assertTrue(unpaid, unpaid.contains("checkHavePaid: false\n"));
        assertTrue(unpaid, unpaid.contains("getPaymentStatus: NEVER_PAID\n"));
        assertTrue(unpaid, unpaid.contains("expirationTime: --\n"));
        assertTrue(unpaid, unpaid.contains("cn.alrotor.jni.RandomGeneratorUtils.generateRandomNumberMaxInRange\n"));
        assertTrue(unpaid, unpaid.contains("应用版本: 2.2.0 (220)"));

        // Paid one day ago gives VALID, and expiry falls exactly one year after the payment time,
        // in millisecond format.
        long paidAt = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        SpUtils.put("paid_key", paidAt);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        String paid = info();
        assertTrue(paid, paid.contains("checkHavePaid: true\n"));
        assertTrue(paid, paid.contains("getPaymentStatus: VALID\n"));
        assertTrue(paid, paid.contains("getPaymentTime: " + format.format(new Date(paidAt)) + "\n"));
        assertTrue(paid, paid.contains("expirationTime: " + format.format(new Date(paidAt + ONE_YEAR_MILLIS)) + "\n"));

        // Paid one year and one day ago gives EXPIRED.
        SpUtils.put("paid_key", paidAt - ONE_YEAR_MILLIS);
        assertTrue(info().contains("getPaymentStatus: EXPIRED\n"));
    }

    @Test
    public void nativeRandomStaysWithinBothEnds() {
        RandomGeneratorUtils random = RandomGeneratorUtils.getInstance();
        boolean[] seen = new boolean[4];
        // 400 draws over the four values 3 to 6 must hit every one; seen[value - 3] maps 3..6 to
        // 0..3.
        for (int i = 0; i < 400; i++) {
            int value = random.generateRandomNumberMaxInRange(3, 6);
            assertTrue("in range: " + value, value >= 3 && value <= 6);
            seen[value - 3] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
        // Equal bounds must return that single value.
        assertEquals(5, random.generateRandomNumberMaxInRange(5, 5));
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is installed before CrashHandler.install, so it is the handler the crash is
        // handed on to; finally restores the original for later tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            CrashHandler.getInstance().install();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom on a worker");
            });
            thread.start();
            thread.join(10000);
            assertEquals("boom on a worker", handedOn.get().getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        assertTrue(savedCrashes().get(0).getCrashMessage().contains("IllegalStateException: boom on a worker"));
    }

    @Test
    public void undeliverableRxErrorIsReportedAndLogged() throws Exception {
        // The subscriber is gone (disposed) when the error comes: RxJava hands it to the app's error handler.
        Observable.create(emitter -> {
            emitter.onNext(1);
            emitter.onError(new IllegalArgumentException("late error"));
        }).take(1).subscribe();
        assertTrue(savedCrashes().get(0).getCrashMessage().contains("late error"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyApplication");
        assertEquals("Undeliverable exception received", logs.get(0).msg);
    }

    private static List<TbCrash> savedCrashes() throws InterruptedException {
        List<TbCrash> found = new ArrayList<>();
        AtomicReference<BmobException> error = new AtomicReference<>();
        // Up to 250 rounds of 20 ms, about five seconds, idling each time so query callbacks run;
        // the loop stops as soon as any row arrives.
        for (int i = 0; i < 250 && found.isEmpty(); i++) {
            new BmobQuery<TbCrash>("TbCrash").findObjects(new FindListener<TbCrash>() {
                @Override
                public void done(List<TbCrash> list, BmobException e) {
                    error.set(e);
                    if (list != null) {
                        found.addAll(list);
                    }
                }
            });
            Thread.sleep(20);
            Screens.idle();
        }
        // A query error fails the test even when rows were found.
        assertNull(error.get());
        assertFalse("a TbCrash was saved", found.isEmpty());
        return found;
    }
}
