/*
 * Tests the about screen, the pages it opens, and its share and update features against config
 * rows saved through Bmob. saveConfig writes rows and settle() waits for them before the activity
 * is built, so the activity reads them when it starts. In the update path a confirm dialog leads
 * to a request for install permission with code 777. A granted result then starts DownloadService
 * with the config's download URL, while a cancelled one stops the update.
 */
package cn.alrotor.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alrotor.draw.AboutUsActivity;
import cn.alrotor.draw.HelpActivity;
import cn.alrotor.draw.ProblemsFeedbackActivity;
import cn.alrotor.draw.R;
import cn.alrotor.draw.Screens;
import cn.alrotor.draw.entity.TbConfig;
import cn.alrotor.draw.service.DownloadService;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dachengzi.customdialog.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutThisSoftwareActivityTest {
    /**
     * The download URL used both when saving config rows and when checking the apkUrl extra; it is
     * public so other tests can save the same row.
     */
    public static final String APK = "http://www.sample-studio.example/draw/draw-2.2.1.apk";

    @Test
    public void aboutShowsVersionAndOpensItsPages() {
        AboutThisSoftwareActivity about = Robolectric.buildActivity(AboutThisSoftwareActivity.class).setup().get();
        assertEquals("V2.2.0", ((TextView) about.findViewById(R.id.text_view_version_name)).getText().toString());
        open(about, R.id.label_help, HelpActivity.class);
        open(about, R.id.label_about_us, AboutUsActivity.class);
        open(about, R.id.label_feedback, ProblemsFeedbackActivity.class);
        page(open(about, R.id.text_view_protocol, ProtocolActivity.class), "protocol_cn.html");
        page(open(about, R.id.text_view_policy, PolicyActivity.class), "policy_cn.html");
        // From here on, an intent no installed activity can handle fails to start, so the market
        // link falls back to its toast.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.label_market).performClick();
        assertEquals("您没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsOpensQqOrSaysItIsMissingAndCopiesThePhone() {
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        us.findViewById(R.id.contactQQ).performClick();
        // Without activity checking, the chat link is recorded as started even though nothing
        // could handle it.
        assertTrue(shadowOf(us).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));
        // Once checking is on, the group link finds no handler and the screen shows its
        // not-installed toast.
        shadowOf(us.getApplication()).checkActivities(true);
        us.findViewById(R.id.joinQQGroup).performClick();
        assertEquals("未安装QQ或当前版本不支持", ShadowToast.getTextOfLatestToast());
        us.findViewById(R.id.mobile_copy).performClick();
        Screens.idle();
        assertEquals("13800000000", Screens.clipboard());
        assertEquals("手机号码(13800000000)已复制到剪贴板，到微信中添加好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerConfigShowsBadgeSharesAndDownloadsAfterInstallPermission() {
        // Version 221 is newer than the app's 220, so the badge shows, and the share text comes
        // from this row.
        saveConfig("cn.alrotor.draw", 221, APK, "随机抽签，点名抽奖都好用");
        AboutThisSoftwareActivity about = Robolectric.buildActivity(AboutThisSoftwareActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, Screens.find(about.getWindow().getDecorView(), "新版本").getVisibility());
        about.findViewById(R.id.label_share).performClick();
        settle();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("随机抽签，点名抽奖都好用", send.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.label_update).performClick();
        settle();
        // The flag is reset here because Robolectric keeps it between tests; false forces the
        // screen to ask for install permission.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(false); // Robolectric keeps it between tests
        Screens.tapInDialog("立即更新");
        ShadowActivity.IntentForResult asked = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(777, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        // Clears earlier starts so the null check below sees only what the cancelled result
        // started.
        shadowOf(about).clearNextStartedActivities();
        shadowOf(about).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(about).getNextStartedActivityForResult()); // backing out cancels the update
        about.findViewById(R.id.label_update).performClick();
        settle();
        Screens.tapInDialog("立即更新");
        asked = shadowOf(about).getNextStartedActivityForResult();
        // Permission is granted before the OK result arrives, because the screen checks it again
        // before starting the download service.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(about).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent service = shadowOf(about.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK, service.getStringExtra("apkUrl"));
    }

    @Test
    public void onlyThisPackagesNewestConfigWithANewerVersionAndUrlCounts() {
        // The package's newest row (300) has a blank URL and the other package's row is ignored.
        // The older 221 row is not used either, so the app counts as current.
        saveConfig("cn.alrotor.draw", 221, APK, null);
        saveConfig("cn.alrotor.draw", 300, " ", null);
        saveConfig("cn.alrotor.other", 300, APK, null);
        AboutThisSoftwareActivity about = Robolectric.buildActivity(AboutThisSoftwareActivity.class).setup().get();
        settle();
        assertNull(Screens.find(about.getWindow().getDecorView(), "新版本"));
        about.findViewById(R.id.label_update).performClick();
        settle();
        assertEquals("当前已是最新版本：v2.2.0\nversionCode：220", ShadowToast.getTextOfLatestToast());
        // A current version gives the toast only, with no update confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void bmobErrorsShowTheirToasts() {
        AboutThisSoftwareActivity about = Robolectric.buildActivity(AboutThisSoftwareActivity.class).setup().get();
        // With no active network, the update check stops at the connectivity toast.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        about.findViewById(R.id.label_update).performClick();
        settle();
        assertEquals("网络连接不可用，请检查网络设置后重试", ShadowToast.getTextOfLatestToast());
        // Feeds the listener a failure directly; error 9010 gives the timeout toast.
        new ShareConfigListener(about).done(null, new BmobException(9010, "timeout"));
        assertEquals("网络连接超时，请检查网络设置后重试", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return Screens.next(from, type);
    }

    /** The page loads in the WebView; the bar shows the progress until 100. */
    private static void page(Activity page, String file) {
        WebView web = page.findViewById(R.id.web_view);
        ProgressBar bar = page.findViewById(R.id.progress_bar);
        assertEquals("http://www.sample-studio.example/draw/privacy/" + file, shadowOf(web).getLastLoadedUrl());
        // Progress below 100 keeps the bar visible with that value, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Saves a config row as the hosted table would hold it. */
    public static void saveConfig(String packageName, int version, String url, String share) {
        TbConfig config = new TbConfig();
        config.setPackage_name(packageName);
        config.setNew_version_code(version);
        config.setDownload_url(url);
        config.setShare_content(share);
        // Saved with no listener; settle() then makes sure the row exists before any activity
        // queries it.
        config.save(null);
        settle();
    }

    /** Waits until the Bmob stand-in has answered every earlier call and its callbacks ran. */
    public static void settle() {
        // A one-element array lets the anonymous listener set a flag the enclosing method can
        // read. The query is queued after earlier calls, so its callback marks them done only if
        // answers come in call order.
        boolean[] done = {false};
        new BmobQuery<TbConfig>("TbConfig").findObjects(new FindListener<TbConfig>() {
            @Override
            public void done(List<TbConfig> list, BmobException e) {
                done[0] = true;
            }
        });
        Screens.until(() -> done[0]);
    }

}
