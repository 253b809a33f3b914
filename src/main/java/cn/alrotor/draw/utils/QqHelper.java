/*
 * Opens a chat with a fixed account number, or a group join page, by firing a VIEW Intent with
 * app-specific URI schemes. When no installed app handles the URI, startActivity throws
 * ActivityNotFoundException, and a short toast is shown instead.
 */
package cn.alrotor.draw.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.alrotor.app.libcommon.utils.ToastUtils;

/**
 * 打开 QQ 客服会话与 QQ 群
 */
public class QqHelper {
    /**
     * 客服 QQ 号（占位）
     */
    private static final String SERVICE_QQ = "123456789";
    /**
     * QQ 群的 key（占位）
     */
    private static final String GROUP_KEY = "placeholder_group_key";

    private QqHelper() {
    }

    /**
     * 打开与客服 QQ 的会话
     */
    public static void contactQqService(Context context) {
        open(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ + "&version=1");
    }

    /**
     * 打开加入 QQ 群的页面
     */
    public static void joinQqGroup(Context context) {
        // The prefix is already percent-encoded, so GROUP_KEY is appended as is and must not need
        // encoding itself.
        open(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + GROUP_KEY);
    }

    /**
     * Shared by both public methods, so each gets the same handling when no app can open the URI.
     */
    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未安装QQ或当前版本不支持");
        }
    }
}
