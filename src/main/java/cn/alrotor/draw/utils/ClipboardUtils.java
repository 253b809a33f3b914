/*
 * Puts plain text on the system clipboard through the application context, so callers need no
 * Activity.
 */
package cn.alrotor.draw.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.alrotor.app.libcommon.BaseApplication;

public class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // "text" is only the clip's label, not its content; a missing clipboard service makes
            // this a no-op.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
