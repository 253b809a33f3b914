/*
 * Drives SplashActivity under Robolectric through its start-up paths: the first start, where the
 * agreement dialog must be accepted and permissions granted before the splash counts down to
 * MainActivity, and later starts that skip the dialog. The tests also cover the agreement's two
 * links, the disagree button and the ad-dismissed callback, both while the screen is shown and
 * while it is paused. Each test starts a fresh activity with launch(). Each one reads the outcome
 * from the shadow's queue of started intents, so whatever is queued before MainActivity must be
 * popped first.
 */
package cn.alrotor.draw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.MainActivity;
import cn.alrotor.draw.R;
import cn.alrotor.draw.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters, because assertArrayEquals compares element by element and the activity
     * must request the permissions in this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the activity from a launcher intent, as the home screen would start it, and setup()
     * takes it through create, start and resume before any check runs.
     */
    private static ActivityController<SplashActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Screens.idle();
        return controller;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this can pass only once per started
     * MainActivity, and any earlier intent must already be consumed.
     */
    private static void assertMainOpens(SplashActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("MainActivity opens", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only the enter animation is checked; the exit animation passed with it is not asserted.
        assertEquals(R.anim.anim_activity_slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartAgreeAsksPermissionsThenOpensMainAfterTheSplash() {
        SplashActivity splash = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_protocol_content);
        assertEquals(splash.getString(R.string.protocol_content), content.getText().toString());

        // Tapping the agree button must store the agreement flag, close the dialog and then ask
        // for the two permissions.
        Screens.tapInDialog("同意");
        assertTrue(SpUtils.getBoolean("is_confirm_policy", false));
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Pops the permission request's own intent from the queue, so the later assertMainOpens
        // finds MainActivity next and not this one.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

        // Permissions are granted on the application as well as reported in the callback, so any
        // later permission check in the activity also sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After one second nothing has started yet, and only after the second wait does
        // MainActivity open, which pins the splash at 2 s from the grant.
        Screens.wait(1000);
        assertNull("the splash lasts 2 s", shadowOf(splash).peekNextStartedActivity());
        Screens.wait(1000);
        assertMainOpens(splash);
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        SplashActivity splash = launch().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are taken in the order getSpans returns them: the first covers 用户协议 and the
        // second 隐私政策.
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // Clicking a span needs only a View argument, so the dialog's TextView is passed in as the
        // click source.
        links[0].onClick(content);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = launch().get();
        Screens.tapInDialog("不同意");
        assertTrue(splash.isFinishing());
        // Declining leaves the flag unset, so the next start shows the dialog again.
        assertFalse(SpUtils.getBoolean("is_confirm_policy", false));
    }

    @Test
    public void laterStartSkipsTheAgreement() {
        // With the flag stored and both permissions already granted, the start needs neither the
        // dialog nor a permission request, and the 2 s wait alone opens MainActivity.
        SpUtils.put("is_confirm_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        Screens.wait(2000);
        assertMainOpens(splash);
    }

    @Test
    public void dismissedAdOrReturnToTheScreenOpensMain() {
        SpUtils.put("is_confirm_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> controller = launch();
        // A dismissed ad while the screen is in the foreground opens MainActivity at once, with no
        // splash wait.
        controller.get().onADDismissed();
        assertMainOpens(controller.get());

        // A second, fresh activity; the first one is simply left behind.
        controller = launch();
        // Paused first, so the dismissal arrives while the screen is away and must be held back
        // until resume() delivers the jump.
        controller.pause();
        controller.get().onADDismissed();
        assertNull("no jump while away", shadowOf(controller.get()).peekNextStartedActivity());
        controller.resume();
        assertMainOpens(controller.get());
    }
}
