/*
 * Handles the four buttons of the splash screen's protocol dialog. The two link buttons open
 * ProtocolActivity or PolicyActivity and leave the dialog open; agreeing records consent and
 * continues startup; declining closes the splash screen.
 */
package cn.alrotor.draw.activity;

import android.content.Intent;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.views.UserProtocolDialog;

/**
 * 闪屏页的用户协议和隐私政策弹窗
 */
class PolicyConfirmListener implements UserProtocolDialog.ProtocolListener {

    final SplashActivity activity;

    PolicyConfirmListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserAgreementClick(UserProtocolDialog dialog) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
    }

    @Override
    public void onPrivacyClick(UserProtocolDialog dialog) {
        activity.startActivity(new Intent(activity, PolicyActivity.class));
    }

    @Override
    public void onAgree(UserProtocolDialog dialog) {
        // Consent is stored before the dialog closes and the permission check starts; declining
        // stores nothing.
        SpUtils.put("is_confirm_policy", true);
        dialog.dismiss();
        activity.checkPermissionsThenLoad();
    }

    @Override
    public void onDisagree(UserProtocolDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
