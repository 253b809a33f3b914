/*
 * Robolectric tests of the payment screen. Each test routes the JVM's HTTP traffic through a proxy
 * property to a local OrderServer, or to a port with nothing listening. It then taps 确认支付 or posts
 * a result straight to the activity's handler. The checks cover the resulting toast, the confirm
 * button's enabled state, the loading dialog, the stored paid_key value and PaymentChecker's
 * status. tearDown stops the server and clears the proxy properties so no test inherits another's
 * routing.
 */
package cn.alrotor.app.alipay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.Screens;
import orderserver.OrderServer;
import util.PaymentChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Paying on PaymentMethodActivity2 through the PayTask stand-in (6001) and a local order server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivity2Test {

    /** The order server; only this test code marks an order paid (2 or 3 counts as paid). */
    static class TestServer extends OrderServer {
        TestServer() throws IOException {
            super(0);
            start();
            // Pointing the proxy at this server's port makes the app's order requests arrive here.
            useProxy(port());
        }

        Byte state(String orderNo) {
            // A null order number returns null without touching the map, because the activity may
            // not have an order number yet when polling starts.
            return orderNo == null ? null : orders.get(orderNo);
        }

        void pay(String orderNo) {
            // Writes the paid state directly into the server's order map, with no payment flow
            // involved.
            orders.put(orderNo, (byte) 3);
        }
    }

    private TestServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Without clearing these, later tests in the same JVM would keep sending requests to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void unpaidPaymentIsCancelled() throws Exception {
        server = new TestServer();
        PaymentMethodActivity2 activity = Robolectric.buildActivity(PaymentMethodActivity2.class).setup().get();
        assertNotNull(Screens.find(activity.getWindow().getDecorView(), "随机抽签-收费功能-费用"));
        assertNotNull(Screens.find(activity.getWindow().getDecorView(), "¥ 10.00"));

        // The click itself shows the loading dialog and disables the button before any background
        // work runs, so both are checked immediately.
        View confirm = tapConfirm(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(Screens.find(loading.getWindow().getDecorView(), "正在加载中..."));
        assertFalse(confirm.isEnabled());

        // Waits for the cancel toast. By then the order must exist on the server, still unpaid,
        // and the screen must be reset.
        Screens.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((Byte) OrderServer.UNPAID, server.state(activity.orderNo));
        assertTrue(confirm.isEnabled());
        assertFalse(loading.isShowing());
        // Nothing was written under paid_key, so the checker still reports NEVER_PAID.
        assertEquals(0L, SpUtils.getLong("paid_key", 0L));
        assertEquals(PaymentChecker.Status.NEVER_PAID, new PaymentChecker(activity).getStatus());
    }

    /** PayHandler: a status other than 9000, 6001 and 5000 asks the server too, and an unpaid answer is 支付失败. */
    @Test
    public void failedPayResultAsksServerThenShowsFailure() throws Exception {
        server = new TestServer();
        PaymentMethodActivity2 activity = Robolectric.buildActivity(PaymentMethodActivity2.class).setup().get();
        // The server holds no order with this number, so its answer is treated as unpaid.
        activity.orderNo = "unknown-order";
        // The button is disabled first so that the later assertion proves the failure path
        // re-enables it.
        activity.tv_confirm_payment.setEnabled(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        // Message what 1 carrying the result map is the form the handler reads. Status 4000 is one
        // of the other codes that lead to a server check.
        activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 1, result));

        Screens.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.tv_confirm_payment.isEnabled());
        assertEquals(PaymentChecker.Status.NEVER_PAID, new PaymentChecker(activity).getStatus());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        // Binding a free loopback port and closing it at once leaves a port with nothing
        // listening, so every request fails to connect. No server is created, and tearDown only
        // clears the properties.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            useProxy(free.getLocalPort());
        }
        PaymentMethodActivity2 activity = Robolectric.buildActivity(PaymentMethodActivity2.class).setup().get();

        View confirm = tapConfirm(activity);
        Dialog loading = ShadowDialog.getLatestDialog();

        Screens.until(() -> "无法访问服务器，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isEnabled());
        assertFalse(loading.isShowing());
        assertEquals(PaymentChecker.Status.NEVER_PAID, new PaymentChecker(activity).getStatus());
    }

    @Test
    public void orderPaidOnServerIsRecorded() throws Exception {
        server = new TestServer();
        PaymentMethodActivity2 activity = Robolectric.buildActivity(PaymentMethodActivity2.class).setup().get();

        tapConfirm(activity);
        // The main looper stays still until the order is marked paid: PayTask and the check wait on it.
        waitOffMain(() -> server.state(activity.orderNo) != null);
        // Marking the order paid only after it appears lets the app's pending check see the paid
        // state.
        server.pay(activity.orderNo);
        // Starting the next activity signals that the payment was recorded.
        Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // A positive time under paid_key is what PaymentChecker reads as a payment.
        assertTrue(SpUtils.getLong("paid_key", 0L) > 0);
        assertEquals(PaymentChecker.Status.VALID, new PaymentChecker(activity).getStatus());
        assertTrue(activity.isFinishing());
        PaySuccessedActivity done = Screens.next(activity, PaySuccessedActivity.class);
        assertNotNull(Screens.find(done.getWindow().getDecorView(), "支付成功"));
        // Tapping 完成 closes the success screen.
        Screens.tap(done, "完成");
        assertTrue(done.isFinishing());
    }

    private static void useProxy(int port) {
        // These standard Java proxy properties are read by HTTP connections opened afterwards.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Taps the 确认支付 button: the title above shows the same words (Screens.tap would take it). No idling here,
     * so nothing the tap started runs on the main looper before the test lets it.
     */
    private static View tapConfirm(PaymentMethodActivity2 activity) {
        View confirm = findClickable(activity.getWindow().getDecorView(), "确认支付");
        confirm.performClick();
        return confirm;
    }

    private static View findClickable(View root, String text) {
        // Depth-first search in child order; the first clickable TextView with exactly this text
        // wins, so a plain label with the same words is skipped.
        if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Work runs on RxJava's io thread, PayRunnable's thread and the server's: idle the main looper until done. */
    /** Waits without running the main looper, so nothing the app posts there moves on. */
    private static void waitOffMain(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms intervals, about five seconds, then fails with "timed
        // out" if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
