/*
 * Settings-style "about" screen. Its rows open help, about-us, feedback, user protocol, privacy
 * policy, the app-store page, a share sheet and an update check. Sharing, the update check and the
 * initial config load each run the same backend query for this package's newest TbConfig record;
 * they differ only in the listener that consumes the result. The update path spans several
 * classes. UpdateConfigListener puts a ConfirmDialog in updateDialog. DownloadClickListener may
 * store apkUrl and open the install-permission settings with request code 777. onActivityResult
 * then starts DownloadService with that stored URL.
 */
package cn.alrotor.draw.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.AboutUsActivity;
import cn.alrotor.draw.HelpActivity;
import cn.alrotor.draw.ProblemsFeedbackActivity;
import cn.alrotor.draw.R;
import cn.alrotor.draw.entity.TbConfig;
import cn.alrotor.draw.service.DownloadService;
import cn.alrotor.draw.utils.BaseActivity;
import cn.bmob.v3.BmobQuery;

import com.dachengzi.customdialog.view.ConfirmDialog;
import com.jauker.widget.BadgeView;

public class AboutThisSoftwareActivity extends BaseActivity implements View.OnClickListener, CommonTitleView.OnCommonTitleBackClickListener {

    private LinearLayout helpLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout feedbackLayout;
    private TextView protocolText;
    private TextView policyText;
    private LinearLayout marketLayout;

    private CommonTitleView titleView;
    private LinearLayout shareLayout;
    private LinearLayout updateLayout;

    /**
     * View the "new version" badge is attached to; it is looked up in onCreate before any badge
     * can be shown.
     */
    private View updateTargetView;
    /**
     * Created lazily on the first showUpdateBadge(true) and reused afterwards; null until then.
     */
    private BadgeView updateBadge;

    /**
     * Package-private so the update listeners can create, show and dismiss the dialog from outside
     * this class.
     */
    ConfirmDialog updateDialog;
    /**
     * Download URL kept across the trip to the install-permission settings screen, so
     * onActivityResult can start the download afterwards.
     */
    String apkUrl;

    /**
     * Shows the loading indicator before the asynchronous query; ShareConfigListener hides it when
     * the result arrives. Ordering by "-updatedAt" with a limit of 1 returns at most the most
     * recently updated record for this package.
     */
    private void shareApp() {
        showLoading();
        BmobQuery<TbConfig> query = new BmobQuery<>("TbConfig");
        query.addWhereEqualTo("package_name", getPackageName());
        query.order("-updatedAt");
        query.setLimit(1);
        query.findObjects(new ShareConfigListener(this));
    }

    /**
     * Same query as shareApp and checkUpdate, but without a loading indicator, so the user is not
     * blocked on entering the screen. The result goes to ConfigQueryListener.
     */
    private void loadAppConfig() {
        BmobQuery<TbConfig> query = new BmobQuery<>("TbConfig");
        query.addWhereEqualTo("package_name", getPackageName());
        query.order("-updatedAt");
        query.setLimit(1);
        query.findObjects(new ConfigQueryListener(this));
    }

    /**
     * Shows the installed version with a "V" prefix, for example versionName "1.2.0" becomes
     * "V1.2.0". If the package lookup throws, the label is cleared instead.
     */
    private void showVersionName() {

        TextView textViewVersionName = findViewById(R.id.text_view_version_name);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionStr = "V" + packageInfo.versionName;
            textViewVersionName.setText(versionStr);
        } catch (Exception e) {
            e.printStackTrace();
            textViewVersionName.setText("");
        }
    }

    /**
     * Runs the newest-config query with the loading indicator shown; UpdateConfigListener compares
     * version codes and hides the indicator.
     */
    private void checkUpdate() {
        showLoading();
        BmobQuery<TbConfig> query = new BmobQuery<>("TbConfig");
        query.addWhereEqualTo("package_name", getPackageName());
        query.order("-updatedAt");
        query.setLimit(1);
        query.findObjects(new UpdateConfigListener(this));
    }

    /**
     * Opens this app's page in whatever app-store activity handles the market scheme. If no
     * activity can handle the intent, startActivity throws, and the user sees a "no app market
     * installed" notice instead of a crash.
     */
    void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showNotice("您没有安装应用市场");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 777 is the one DownloadClickListener uses when it opens the unknown-sources
        // settings screen.
        if (requestCode == 777) {
            // The result code is not used; whether the permission is now granted is checked
            // directly. On versions before O this check is skipped and the download always starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                // 用户未允许安装，本次更新取消
                return;
            }
            // apkUrl was stored by DownloadClickListener just before the settings screen was
            // opened.
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("apkUrl", apkUrl);
            startService(intent);
        }
    }

    /**
     * One handler serves every clickable row, dispatching on the view id; unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id
                    .label_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id
                    .label_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id
                    .label_feedback:
                startActivity(new Intent(this, ProblemsFeedbackActivity.class));
                break;
            case R.id
                    .text_view_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id
                    .text_view_policy:
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case R.id.label_market:
                openMarket();
                break;
            case R.id.label_share:
                shareApp();
                break;
            case R.id.label_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_this_software);

        helpLayout = findViewById(R.id.label_help);
        aboutUsLayout = findViewById(R.id.label_about_us);
        feedbackLayout = findViewById(R.id.label_feedback);
        protocolText = findViewById(R.id.text_view_protocol);
        policyText = findViewById(R.id.text_view_policy);
        marketLayout = findViewById(R.id.label_market);
        titleView = findViewById(R.id.common_title_view);
        shareLayout = findViewById(R.id.label_share);
        updateLayout = findViewById(R.id.label_update);
        updateTargetView = findViewById(R.id.target_update_view);

        // The config query is started before the click listeners are attached. Its result arrives
        // asynchronously, after onCreate has found updateTargetView.
        loadAppConfig();

        helpLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        titleView.setOnCommonTitleBackClickListener(this);
        marketLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        // The HTML anchor becomes a clickable link only because LinkMovementMethod is set.
        // removeUnderline must run after setText, because it edits the spans of the text already
        // stored in the view.
        TextView webLink = findViewById(R.id.text_view_web_link);
        webLink.setText(Html.fromHtml("<a href='http://www.sample-studio.example'>样例工作室</a>"));
        webLink.setLinkTextColor(Color.parseColor("#586B94"));
        webLink.setMovementMethod(LinkMovementMethod.getInstance());
        removeUnderline(webLink);

        showVersionName();
    }


    /**
     * Covers the whole text with a span that turns underlining off. If the view's text is not
     * Spannable, nothing is changed and the link keeps its default look.
     */
    private void removeUnderline(TextView textView) {
        CharSequence s = textView.getText();
        if (s instanceof Spannable) {
            Spannable spanText = (Spannable) textView.getText();
            spanText.setSpan(new NoUnderlineSpan(), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * An UnderlineSpan whose draw step clears the underline flag, used to cancel the link's
     * default underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

    @Override
    public void onCommonTitleBackClick() {
        finish();
    }

    /**
     * Passing true builds the badge once: a red background, placed at the start and centred
     * vertically on updateTargetView, with the text "新版本". It then makes the badge visible.
     * Passing false hides it with GONE, which frees its space. Hiding before the badge has ever
     * been created does nothing.
     */
    public void showUpdateBadge(boolean show) {
        if (show) {
            if (updateBadge == null) {
                updateBadge = new BadgeView(this);
                updateBadge.setTargetView(updateTargetView);
                updateBadge.setBackground(12, Color.parseColor("#F24541"));
                updateBadge.setBadgeGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                updateBadge.setBadgeMargin(5, 0, 0, 0);
                updateBadge.setText("新版本");
                updateBadge.setTextSize(10);
            }
            if (updateBadge != null) {
                updateBadge.setVisibility(View.VISIBLE);
            }
        } else {
            if (updateBadge != null) {
                updateBadge.setVisibility(View.GONE);
            }
        }
    }
}
