/*
 * Robolectric tests that drive the main drawing screen as a user would. Each test writes its
 * settings through SpUtils (the name list, draw mode and separator), then builds MainActivity so
 * the screen starts with them. The tests tap labelled views through Screens and read back the
 * result text, toasts, the clipboard, started intents and the newest DatabaseHelper record.
 * Rolling and saving run off the main thread, so such checks poll with Screens.until rather than
 * reading at once.
 */
package cn.alrotor.draw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.hardware.*;
import android.media.SoundPool;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.activity.AboutThisSoftwareActivity;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Toast shown when the requested count exceeds the names still available; the decreasing and
     * repeat tests both expect it.
     */
    private static final String TOO_MANY = "抽取数量大于剩余数量\n请修改抽取数量";

    @Test
    public void firstStartDrawsOneOfThe30NamesAndSavesItToHistory() throws Exception {
        // No SpUtils seeding here, so this relies on the list that a plain first start provides,
        // which holds 30 names.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> names = SpUtils.getStringList("name_list0");
        assertEquals(30, names.size());
        // With the count field empty a draw still runs, and its result must be exactly one whole
        // name from the list.
        count(main).setText("");
        Screens.tap(main, "开始");
        // The roll updates the result from another thread, so the test polls until some name
        // appears.
        Screens.until(() -> text(main, R.id.tv_main_result).length() > 0);
        assertTrue(names.contains(text(main, R.id.tv_main_result)));
        Screens.tap(main, "停止");
        String drawn = text(main, R.id.tv_main_result);
        assertTrue(names.contains(drawn));
        // The record is saved off the main thread, so this waits until the newest row carries both
        // the drawn names and the activity's drawDate.
        Screens.until(() -> drawn.equals(newest().getThisTimeGeneratedNames()) && main.drawDate.equals(newest().getDate()));
        menu(main, "查看历史记录");
        // The history screen lists newest first, so its first row must be the draw just made.
        assertEquals(drawn, Screens.next(main, RecordActivity.class).adapter.getData().get(0).getThisTimeGeneratedNames());
    }

    @Test
    public void decreasingModeTakesNamesOutRefusesTooManyAndOffersRestart() {
        // Mode 0 removes drawn names and separator 1 joins with ", ". Trace: drawing 2 of 3 leaves
        // 1, so asking for 2 again gives the too-many toast. Drawing the last 1 makes the union
        // all three names, which proves no name came out twice.
        MainActivity main = start(0, 1, "甲", "乙", "丙");
        Set<String> drawn = new HashSet<>(Arrays.asList(draw(main, "2").split(", ")));
        assertEquals(2, drawn.size());
        Screens.tap(main, "开始");
        assertEquals(TOO_MANY, toast());
        drawn.add(draw(main, "1"));
        assertEquals(new HashSet<>(Arrays.asList("甲", "乙", "丙")), drawn);
        // With no names left, start opens a dialog; confirming refills the list, so all 3 can be
        // drawn at once again.
        Screens.tap(main, "开始");
        Screens.tapInDialog("确认");
        assertEquals(3, draw(main, "3").split(", ").length);
    }

    @Test
    public void repeatModeKeepsNamesAndCheckboxRepeatDecidesRepeats() {
        // Mode 1 keeps drawn names and separator 2 joins with a space. Asking for 3 of 2 is still
        // refused while repeats are off.
        MainActivity main = start(1, 2, "甲", "乙");
        count(main).setText("3");
        Screens.tap(main, "开始");
        assertEquals(TOO_MANY, toast());
        // Both draws of 2 yield both names, so the first draw did not remove anything and a draw
        // holds no repeats.
        for (int i = 0; i < 2; i++) {
            assertEquals(new HashSet<>(Arrays.asList("甲", "乙")), new HashSet<>(Arrays.asList(draw(main, "2").split(" "))));
        }
        // With repeats allowed, one name fills a count of 3; separator 0 joins with line breaks.
        SpUtils.put("checkbox_repeat", true);
        main = start(1, 0, "独");
        assertEquals("独\n独\n独", draw(main, "3"));
    }

    @Test
    public void countFieldTakesOnly1To99() {
        MainActivity main = start(0, 0, "独");
        // Zero, three digits, a letter and an emoji are each rejected, leaving the field empty.
        for (String bad : new String[]{"0", "100", "a", "\uD83D\uDE00"}) {
            count(main).setText(bad);
            assertEquals(bad, "", count(main).getText().toString());
        }
        count(main).setText("9");
        // A third digit is rejected, so the value stays at the two-digit maximum of 99.
        count(main).append("9");
        count(main).append("9");
        assertEquals("99", count(main).getText().toString());
        count(main).getText().replace(0, 2, "5"); // typing over the selected digits
        assertEquals("5", count(main).getText().toString());
        // Whatever the field keeps after a lone minus sign is not a usable count, so start shows
        // the input-error toast.
        count(main).setText("-");
        Screens.tap(main, "开始");
        assertEquals("数量输入错误！", toast());
    }

    @Test
    public void menuCopiesClearsAndRestarts() {
        // One name in decreasing mode: after the reset the same name can be drawn again, which
        // proves the list was refilled.
        MainActivity main = start(0, 0, "独");
        assertEquals("独", draw(main, "1"));
        menu(main, "复制");
        assertEquals("独", Screens.clipboard());
        assertEquals("复制成功", toast());
        menu(main, "清除屏幕");
        assertEquals("", text(main, R.id.tv_main_result));
        menu(main, "重新开始(复位)");
        Screens.tapInDialog("确认");
        assertEquals("-------准备-------", text(main, R.id.tv_main_hint));
        assertEquals("独", draw(main, "1"));
    }

    @Test
    public void resultDetailShowsThisDrawZoomsCopiesAndShares() {
        // Starting at 111, a single zoom-in reaches the upper bound of 112 and disables the
        // button.
        SpUtils.put("this_time_result_detail_text_size", 111);
        MainActivity main = start(0, 0, "独");
        draw(main, "1");
        menu(main, "本次抽签结果");
        ThisTimeResultDetailActivity detail = Screens.next(main, ThisTimeResultDetailActivity.class);
        String text = text(detail, R.id.tv_result_detail);
        // Decreasing mode took the only name, so the detail reports 0 remaining.
        assertTrue(text, text.contains("本次产生的姓名: 独") && text.contains("剩余的姓名数量: 0"));
        Screens.titleMenu(detail, R.id.page_title, "修改 字体大小");
        // The second child of the zoom controls is the one that raises the size, as the step from
        // 111 to 112 shows.
        View zoomIn = detail.zoomControls.getChildAt(1);
        zoomIn.performClick();
        assertEquals(112, SpUtils.getInt("this_time_result_detail_text_size", 0));
        assertFalse(zoomIn.isEnabled());
        Screens.titleMenu(detail, R.id.page_title, "复制 本次结果");
        assertEquals(text, Screens.clipboard());
        Screens.titleMenu(detail, R.id.page_title, "分享 本次结果");
        // Sharing starts a chooser whose wrapped intent carries the same text the detail shows.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsIconOffersSettingsAndAboutAndAnEmptyListLeadsToSettings() {
        // With an empty list, start asks before leaving; confirming opens the settings screen.
        MainActivity main = start(0, 0);
        Screens.tap(main, "开始");
        Screens.tapInDialog("确认");
        assertStarted(main, SettingsActivity.class);
        String[] items = {"设置", "关于随机抽签"};
        Class<?>[] screens = {SettingsActivity.class, AboutThisSoftwareActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each pass reopens the settings icon's list dialog; item i must be labelled items[i]
            // and start screens[i].
            main.findViewById(R.id.ic_settings).performClick();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(items[i], list.getAdapter().getItem(i));
            list.performItemClick(list.getChildAt(i), i, i);
            assertStarted(main, screens[i]);
        }
    }

    @Test
    public void shakeStopsTheRollWithTheStopSoundAndVibrates() throws Exception {
        // Shake is enabled and roll sound index 2 is chosen, so the roll must loop roll_sound_2
        // (loop -1).
        SpUtils.put("checkbox_shake", true);
        SpUtils.put("radio_roll_sound_index", 2);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer present, the activity would have no sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = start(0, 0, "独");
        // The pool is a private field of soundPlayer, reached by reflection to get its shadow.
        Field field = main.soundPlayer.getClass().getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(main.soundPlayer));
        // Marks the stop sound as loaded before the roll starts, so its later play is recorded.
        pool.notifyResourceLoaded(R.raw.stop_sound, true);
        Screens.tap(main, "开始");
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.roll_sound_2).get(0).loop);
        // Acceleration of 30 on x and y is far above gravity alone and counts as a shake that
        // stops the roll.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30, 30, 9.8f}).build());
        Screens.idle();
        assertTrue(pool.wasResourcePlayed(R.raw.stop_sound));
        // Stopping by shake also vibrates for 300 ms and leaves the single name as the result.
        assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("独", text(main, R.id.tv_main_result));
    }

    @Test
    public void pinchResizesTheResultAndKeepsMaxTextSize() {
        MainActivity main = start(0, 0, "独");
        draw(main, "1");
        // Spreads are given in sp times scaledDensity, so the asserted sizes do not depend on the
        // screen density.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        // POINTER_DOWN for pointer index 1: the second finger lands 600 sp from the first.
        main.onTouchEvent(Screens.pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600 * sp));
        main.onTouchEvent(Screens.pinch(MotionEvent.ACTION_MOVE, 200 * sp));
        main.onTouchEvent(Screens.pinch(MotionEvent.ACTION_MOVE, 300 * sp));
        // After the spread shrinks and then grows, the stored max_text_size and the result view's
        // size agree at 82 sp.
        assertEquals(82, SpUtils.getInt("max_text_size", 0));
        assertEquals(82 * sp, ((TextView) main.findViewById(R.id.tv_main_result)).getTextSize(), 1);
    }

    @Test
    public void closingTheKeyboardTakesFocusFromTheCountField() {
        MainActivity main = start(0, 0, "独");
        assertTrue(count(main).requestFocus());
        // Halving the display height and firing a global layout stands in for the keyboard
        // opening; restoring the height stands in for it closing.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(height / 2);
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(count(main).isFocused());
        display.setHeight(height);
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // Once the full height returns, the count field has lost focus.
        assertFalse(count(main).isFocused());
    }

    @Test
    public void leavingTheScreenWhileRollingStopsTheRoll() throws Exception {
        // Seeded without start(), so the first-launch call made there is not made here.
        SpUtils.put("name_list0", Arrays.asList("独"));
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Thread snapshot taken before the tap, so the one new "Timer-" thread can be identified
        // as the roll.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Screens.tap(screen.get(), "开始");
        List<Thread> rolling = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) rolling.add(thread);
        }
        assertEquals(1, rolling.size());
        // Tearing the screen down must end the roll; the join waits at most 2 s.
        screen.pause().stop().destroy();
        rolling.get(0).join(2000);
        assertFalse(rolling.get(0).isAlive());
    }

    @Test
    public void backTwiceWithin2sLeaves() {
        MainActivity main = start(0, 0, "独");
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        // 2001 ms is past the 2 s window, so this press counts as a first press again and does not
        // finish.
        Screens.wait(2001);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This third press comes 1000 ms after the second, inside the window, so the screen
        // finishes.
        Screens.wait(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The main screen over a list of one's own, in this draw mode, with this separator. */
    private static MainActivity start(int drawMode, int separator, String... names) {
        // Called before the seeded list is written, unlike the first test, which relies on the 30
        // names of a plain first start.
        SpUtils.isFirstLaunch();
        SpUtils.put("name_list0", Arrays.asList(names));
        SpUtils.put("draw_mode", drawMode);
        SpUtils.put("spinner_separator", separator);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Start then stop, each followed by draining the looper, so the returned text is the final
     * result.
     */
    private static String draw(MainActivity main, String count) {
        count(main).setText(count);
        Screens.tap(main, "开始");
        Screens.tap(main, "停止");
        return text(main, R.id.tv_main_result);
    }

    private static EditText count(MainActivity main) {
        return main.findViewById(R.id.et_draw_count);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void menu(MainActivity main, String item) {
        Screens.tap(main, "菜单");
        Screens.tapInDialog(item);
    }

    private static void assertStarted(MainActivity main, Class<?> screen) {
        // Checks only the next started intent's target class, and consumes that intent.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }


    private static Record newest() {
        // Fetches at most one record from offset 0, the newest. When there is none it gives an
        // empty Record, so Screens.until keeps polling instead of failing.
        List<Record> records = DatabaseHelper.getInstance().getAllRecordsByStartIndex(0, 1);
        return records.isEmpty() ? new Record() : records.get(0);
    }

}
