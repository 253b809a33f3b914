/*
 * Static helpers that act as a user would on Robolectric screens. find searches a view tree
 * depth-first for a trimmed text match. tap, tapInDialog and titleMenu click the match and then
 * drain the main looper, so anything the click posts has run before the test reads results. wait
 * advances the looper's clock, until polls for work on other threads, and next builds the screen
 * that a screen started.
 */
package cn.alrotor.draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** What the tests do as a user: find a text on a screen or dialog, tap it, follow a started screen. */
public final class Screens {
    private Screens() {
    }

    public static View find(View root, String text) {
        // Matching trims the shown text, and the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void collect(View root, List<String> texts) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view showing this text in the newest dialog. */
    public static void tapInDialog(String text) {
        // Only the most recently shown dialog is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        idle();
    }

    /** The title bar's icon action, then an item of the sheet it opens. */
    public static void titleMenu(Activity screen, int titleId, String item) {
        ViewGroup title = screen.findViewById(titleId);
        // Clicks every image child of the title bar, then picks the item from the sheet that
        // opens.
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof ImageView) {
                title.getChildAt(i).performClick();
            }
        }
        tapInDialog(item);
    }

    /** One finger's event, at x, y in the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, so a run of touches measures gaps on the looper's
        // clock.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers, the second spread px right of the first. */
    public static MotionEvent pinch(int action, float spread) {
        // Pointer 0 (id 0) stays at the origin while pointer 1 (id 1) is placed spread pixels to
        // its right on the same line.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = spread;
        // Both times are 0; x and y precision are 1, and meta, button, device, edge, source and
        // flags are all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int millis) {
        // Runs tasks that fall due as the paused clock advances, which delays and timeouts need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits up to 5 s for work on other threads, running the main looper meanwhile. */
    public static void until(BooleanSupplier condition) {
        // At most 500 passes of 10 ms each, about 5 s. Each pass drains the looper so results
        // posted from other threads are applied.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static String clipboard() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Expects a clip to be present and returns the text of its first item.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Starts the screen that this one started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built with the started intent so its extras reach the new screen; the screen is not
        // added to any teardown list.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
