/*
 * Robolectric tests for three flows. The first is problem feedback, which is read back through a
 * BmobQuery after submission. The second is the main screen's start-up update offer with its
 * install-permission request. The third is DownloadService enqueuing the APK and starting
 * installation once the download-complete broadcast arrives. Shared configuration helpers, settle
 * and the APK url come from AboutThisSoftwareActivityTest.
 */
package cn.alrotor.draw;

import static cn.alrotor.draw.activity.AboutThisSoftwareActivityTest.APK;
import static cn.alrotor.draw.activity.AboutThisSoftwareActivityTest.saveConfig;
import static cn.alrotor.draw.activity.AboutThisSoftwareActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.alrotor.draw.entity.TbProblemFeedback;
import cn.alrotor.draw.service.DownloadService;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

/** Problem feedback, the main screen's start-up update check, and DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndUpdateTest {

    @Test
    public void feedbackIsSavedWithDeviceFactsAndContactThenCloses() {
        ProblemsFeedbackActivity feedback = write("抽到的名字总是重复");
        ((EditText) feedback.findViewById(R.id.qq)).setText("QQ 10001");
        Screens.tap(feedback, "提交");
        // Submission is asynchronous, so the test waits for the activity to finish before reading
        // the backend.
        Screens.until(feedback::isFinishing);
        assertEquals("意见反馈成功！感谢您的意见和建议！", ShadowToast.getTextOfLatestToast());
        List<TbProblemFeedback> rows = feedbacks();
        // Exactly one stored row shows that a single submission saved one feedback.
        assertEquals(1, rows.size());
        assertEquals("抽到的名字总是重复", rows.get(0).getContent());
        assertEquals("QQ 10001", rows.get(0).getContact());
        // The saved device info includes the app's version name and code.
        assertTrue(rows.get(0).getDeviceInfo().contains("应用版本: 2.2.0 (220)"));
        assertNotNull(rows.get(0).getFeedbackTime());
    }

    @Test
    public void blankOrOfflineFeedbackStaysOpenAndSavesNothing() {
        // Content that is only spaces and newlines counts as empty, so the warning is shown and
        // nothing is saved.
        ProblemsFeedbackActivity feedback = write(" \n  ");
        Screens.tap(feedback, "提交");
        assertEquals("请输入您遇到的问题、意见、建议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedbacks().size());
        // The same activity is reused, first with real text, then with no active network.
        write(feedback, "有问题");
        shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screens.tap(feedback, "提交");
        // settle lets the asynchronous submission reach its offline check before the toast is
        // read.
        settle();
        assertEquals("网络连接不可用，请检查网络设置后重试", ShadowToast.getTextOfLatestToast());
        // Because of the network failure, the screen stays open for another try.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsCappedAt1000CharactersAnd30Lines() {
        // Writing 1005 characters leaves 1000 in the field, and the toast reports the 5 that were
        // cut.
        ProblemsFeedbackActivity feedback = write(StringUtils.repeat("好", 1005));
        EditText input = feedback.findViewById(R.id.content_input);
        assertEquals(1000, input.length());
        assertEquals("1000/1000字", ((TextView) feedback.findViewById(R.id.count_text)).getText().toString());
        assertEquals("文字被截取,因为文字已经超出最大限制(5个)!", ShadowToast.getTextOfLatestToast());
        // Thirty "行\n" lines plus "尾" make 31 lines. The field keeps 30, dropping the thirtieth
        // newline and the tail.
        write(feedback, StringUtils.repeat("行\n", 30) + "尾");
        // Idling lets the line trimming run before the field is checked.
        Screens.idle();
        assertEquals(30, input.getLineCount());
        assertEquals(StringUtils.repeat("行\n", 29) + "行", input.getText().toString());
        assertEquals("文字被截取,因为文字已经超出最大行数!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpCheckOffersTheUpdateAndAsksForInstallPermissionOnce() {
        // The saved config offers version code 221 with the APK url, above the 220 the app
        // reports, so the start-up check finds an update.
        saveConfig("cn.alrotor.draw", 221, APK, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false); // Robolectric keeps it between tests
        Screens.tapInDialog("立即更新");
        // With installs not allowed, tapping 立即更新 starts an activity for result with request code
        // 777 instead of the download.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(777, asked.requestCode);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult()); // backing out cancels the update
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        // Once installs are allowed, an OK result for the same request starts DownloadService with
        // the APK url in the apkUrl extra.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK, service.getStringExtra("apkUrl"));
    }

    @Test
    public void downloadServiceEnqueuesTheApkAndInstallsItWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownloadService.class).putExtra("apkUrl", APK);
        // Flags 0 and start id 1 stand for one plain start of the service.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Idling lets the service enqueue the download and show its toast.
        Screens.idle();
        assertEquals("顶部通知栏正在下载中...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download manager must hold exactly one request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The request id is read from the download manager's own query, so it matches the id the
        // completion broadcast will carry.
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(APK, request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        assertEquals("cn.alrotor.draw.apk", apk.getName());

        // The file is created with owner-only permissions, so the later OTHERS_READ check shows
        // that the service widened them.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
        // The request is marked successful before the broadcast, so the service finds a completed
        // download for this id.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Screens.idle();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // Read access for others is what this check requires of the finished APK.
        assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a content uri from this app's FileProvider with a read grant,
        // not a file path.
        assertEquals("cn.alrotor.draw.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Builds the feedback screen and fills its content field.
     */
    private static ProblemsFeedbackActivity write(String text) {
        ProblemsFeedbackActivity feedback = Robolectric.buildActivity(ProblemsFeedbackActivity.class).setup().get();
        write(feedback, text);
        return feedback;
    }

    /**
     * Replacing the content field's text triggers the field's own length and line limits.
     */
    private static void write(ProblemsFeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.content_input)).setText(text);
    }

    /**
     * Lists every TbProblemFeedback row through an asynchronous query. The flag lives in a
     * one-element array because the anonymous listener can only change a final variable's
     * contents, and Screens.until waits for it before the rows are returned.
     */
    private static List<TbProblemFeedback> feedbacks() {
        List<TbProblemFeedback> rows = new ArrayList<>();
        boolean[] done = {false};
        new BmobQuery<TbProblemFeedback>("TbProblemFeedback").findObjects(new FindListener<TbProblemFeedback>() {
            @Override
            public void done(List<TbProblemFeedback> list, BmobException e) {
                rows.addAll(list);
                done[0] = true;
            }
        });
        Screens.until(() -> done[0]);
        return rows;
    }
}
