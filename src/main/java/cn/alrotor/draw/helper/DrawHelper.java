/*
 * Detects the soft keyboard opening and closing for one Activity by listening to layout passes on
 * its decor view. Each pass compares the root view height with the visible window frame. The
 * listener is called only when the shown state flips, and gets the keyboard height or 0. create
 * registers at once; release unregisters the listener and drops the callback.
 */
package cn.alrotor.draw.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：比较窗口可见区域高度和根布局高度，
 * 差值超过屏幕高度的 1/4 视为软键盘弹出，状态变化时才回调。
 */
public class DrawHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View decorView;
    private DrawListener listener;
    /**
     * The last reported state, starting false, so nothing is reported until the keyboard first
     * appears.
     */
    private boolean keyboardVisible;

    public static DrawHelper create(Activity activity) {
        return new DrawHelper(activity);
    }

    private DrawHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(DrawListener listener) {
        this.listener = listener;
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        // Skips passes before the view is laid out, while its height is still 0.
        if (rootHeight <= 0) {
            return;
        }
        int heightDiff = rootHeight - rect.height();
        // Example: a root height of 1920 and a visible frame of 1100 give a difference of 820,
        // above 480, so the keyboard counts as shown; a difference of 60 from system bars stays
        // below the threshold.
        boolean visible = heightDiff > rootHeight / 4;
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (listener != null) {
                listener.onSoftKeyboardChanged(visible, visible ? heightDiff : 0);
            }
        }
    }

    public interface DrawListener {
        void onSoftKeyboardChanged(boolean visible, int height);
    }
}
