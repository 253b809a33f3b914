/*
 * Launch screen. It first makes sure the user has accepted the policy, then asks for missing
 * runtime permissions, then shows a splash ad before moving on to MainActivity. Ad callbacks and
 * the activity lifecycle share the resumed flag. The jump to the main screen happens only while
 * this activity is in the foreground, so returning from an ad's landing page completes a postponed
 * jump. When no ad is available, the jump is delayed so the splash stays visible for at least
 * minSplashMillis since loading began.
 */
package cn.alrotor.draw.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.MainActivity;
import cn.alrotor.draw.R;
import cn.alrotor.draw.views.UserProtocolDialog;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity implements SplashADListener {

    /**
     * Permissions checked on Android M and later before the ad is loaded; only those not yet
     * granted are requested.
     */
    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashAD splashAd;

    private ViewGroup splashContainer;
    /**
     * Reset to false in onPause. tryJumpToMain reads it to decide between jumping now and
     * deferring the jump to the next onResume.
     */
    public boolean resumed = false;

    /**
     * Minimum time in milliseconds between starting the ad load and leaving the screen when no ad
     * is shown.
     */
    private int minSplashMillis = 2000;

    /**
     * Set at the start of loadSplashAd; onNoAD measures elapsed time from here.
     */
    private long startTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The process is killed in onDestroy only when both flags are true.
     */
    boolean splashDone = false;
    boolean appExitFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the app is started from the launcher while its task already has other activities,
        // this extra splash instance closes at once. This returns the user to the existing screen
        // instead of restarting the flow.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        // Until the policy has been accepted, the dialog is shown and loading waits for
        // PolicyConfirmListener. Otherwise permissions and the ad start immediately.
        boolean isConfirm = SpUtils.getBoolean("is_confirm_policy", false);
        if (!isConfirm) {
            UserProtocolDialog agreementPopup = new UserProtocolDialog(this);
            agreementPopup.setListener(new PolicyConfirmListener(this));
            agreementPopup.showPopupWindow();
        } else {
            checkPermissionsThenLoad();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed jump, so a posted SplashJumpTask cannot run after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
            splashContainer = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }
        // Kills the process and exits the VM; any exception from this is ignored.
        if (splashDone && appExitFlag) {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onADClicked() {
    }

    /**
     * Ad closing, whether by timeout, skip or after a click, routes through tryJumpToMain so the
     * jump respects the foreground state.
     */
    @Override
    public void onADDismissed() {
        tryJumpToMain();
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    /**
     * Swallows back, menu and home keys so the splash cannot be left early through them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the splash on screen until minSplashMillis has passed since loading began. For
     * example, with no ad after 500 ms the delay is 1500 ms; after 2500 ms it is 0.
     */
    @Override
    public void onNoAD(AdError adError) {
        long spendTime = System.currentTimeMillis() - startTime;
        long delay;
        if (spendTime > minSplashMillis) {
            delay = 0;
        } else {
            delay = minSplashMillis - spendTime;
        }
        // onDestroy sets handler to null, so a new one is created here if a callback arrives after
        // that.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new SplashJumpTask(this), delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The ad is loaded whether or not the permissions were granted, and whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true value on resume means an ad dismissal arrived while paused, as when the user
        // returns from an ad landing page. Because tryJumpToMain sees true, the postponed jump
        // happens now. On the first resume the flag is false, so the first resume only marks the
        // activity as foregrounded.
        if (resumed) {
            tryJumpToMain();
        }
        resumed = true;
    }

    /**
     * Starts MainActivity with slide animations; finish() removes the splash from the back stack.
     */
    final void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_activity_slide_in_left, R.anim.anim_activity_slide_out_left);
        finish();

    }

    /**
     * Collects only ungranted permissions. If none are missing, the ad loads at once; otherwise
     * the result arrives in onRequestPermissionsResult, which loads the ad.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int grantResult = ContextCompat.checkSelfPermission(this, permission);
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() <= 0) {
            loadSplashAd();
        } else {
            String[] reqPermissions = new String[missingPermissions.size()];
            missingPermissions.toArray(reqPermissions);
            ActivityCompat.requestPermissions(this, reqPermissions, 100);
        }
    }

    /**
     * When in the foreground, jumps now. When paused, it sets resumed to true so the next onResume
     * performs the jump. For example: the ad is clicked, onPause sets false, the ad is dismissed
     * (flag becomes true), and onResume then jumps.
     */
    private void tryJumpToMain() {
        if (resumed) {
            jumpToMain();
        } else {
            resumed = true;
        }
    }

    /**
     * Package-private, so code outside this class can continue the flow once the policy is
     * accepted. Runtime permission requests exist only from Android M, so older versions go
     * straight to the ad.
     */
    final void checkPermissionsThenLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            loadSplashAd();
        }
    }

    /**
     * Wraps the given value under the single key "custom_key" in the ad request's developer-extra
     * map.
     */
    static LoadAdParams buildLoadParams(String value) {
        Map<String, String> custom = new HashMap<>();
        custom.put("custom_key", value);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(custom);
        return params;
    }

    private void loadSplashAd() {

        // Recorded before the ad object is created, so the minimum-display time in onNoAD counts
        // the whole load.
        startTime = System.currentTimeMillis();
        try {
            splashAd = new SplashAD(this, "YOUR_SPLASH_POS_ID", this, 0);
            if (splashAd != null) {
                // Without a container there is nowhere to show the ad, so the flow moves straight
                // to the main screen.
                if (splashContainer == null) {
                    jumpToMain();
                    return;
                }
                // A finishing activity must not receive an ad view, so it jumps instead. Old views
                // are removed so only the new ad occupies the container.
                if (!isFinishing()) {
                    splashContainer.removeAllViews();
                    splashAd.setLoadAdParams(buildLoadParams("splash"));
                    splashAd.fetchAndShowIn(splashContainer);
                } else {
                    jumpToMain();
                }
            } else {
                jumpToMain();
            }
        } catch (Exception ignored) {
            // Any exception from the ad SDK also ends in the main screen, so the user is not left
            // on the splash.
            jumpToMain();
        }
    }
}
