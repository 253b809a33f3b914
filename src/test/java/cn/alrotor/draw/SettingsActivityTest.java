/*
 * Drives the main screen and its settings screen together under Robolectric, acting as a user
 * would. Each test starts the main activity, opens settings through the settings menu, changes
 * controls, goes back, and then checks the draws that follow. Robolectric does not run the
 * start-for-result round trip by itself, so the helpers keep both ActivityControllers and the
 * launching Intent in fields. followSettings builds settings from the intent the main screen
 * started and stops the main screen; back() destroys settings, restarts the main screen and
 * delivers the result. Calls must alternate openSettings then back, because back works on whatever
 * the last open stored.
 */
package cn.alrotor.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.alrotor.draw.utils.TaskExecutor;

import com.hb.dialog.myDialog.MyAlertInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The settings screen as the main screen opens it (设置) and hears its result (666) on the way back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Set by start(); back() restarts this controller so the main screen sees a real return from
     * settings.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    /**
     * Replaced by each followSettings; settingsIntent is the intent the main screen launched,
     * handed back to receiveResult so the main screen can match the result to its request.
     */
    private ActivityController<SettingsActivity> settingsScreen;
    private Intent settingsIntent;

    @Test
    public void newUserFillsRenamesChoosesList3_thenOnlyTheSeparatorChangesAndTheDrawGoesOn() {
        // Choosing another list returns need_reset true, and the first draw comes from the new
        // list. The typed text mixes ", ", a newline and a trailing full-width comma, yet it must
        // come back as three names.
        start();
        SettingsActivity s = openSettings();
        Screens.tap(s, "名单3");
        s.<EditText>findViewById(R.id.settings_et_name_list).setText("Ann, Bob\nCid，");
        rename(s, "三班", "确认");
        // The title arrow finishes settings on its own, so back() skips onBackPressed and only
        // collects the result.
        Screens.tap(s, "‹");
        assertTrue(back());
        String first = draw();
        assertTrue(Arrays.asList("Ann", "Bob", "Cid").contains(first));

        s = openSettings();
        RadioButton list3 = s.findViewById(R.id.rb_name_list_3);
        assertTrue(list3.isChecked());
        assertEquals("三班", list3.getText().toString());
        // The stored list is normalised to one name per line, with the separators and the trailing
        // blank gone.
        assertEquals("Ann\nBob\nCid", s.<EditText>findViewById(R.id.settings_et_name_list).getText().toString());
        // The row of list buttons must already be scrolled horizontally to show the chosen list
        // when the screen reopens.
        assertTrue(s.findViewById(R.id.settings_hsv_name_list).getScrollX() > 0);
        s.<Spinner>findViewById(R.id.settings_sp_separator).setSelection(1);
        // A separator change alone returns need_reset false, so the draw is not restarted. Spinner
        // position 1 joins results with ", ", which is what the split below relies on.
        assertFalse(back());
        main.countInput.setText("2");
        List<String> rest = Arrays.asList(draw().split(", "));
        assertEquals(2, rest.size());
        // Together the three draws are exactly the three names, so nothing already drawn was drawn
        // again.
        assertEquals(new HashSet<>(Arrays.asList("Ann", "Bob", "Cid")), new HashSet<>(Arrays.asList(first, rest.get(0), rest.get(1))));
    }

    @Test
    public void anEmptyChosenListSendsTheUserBackToFillIt() {
        start();
        SettingsActivity s = openSettings();
        Screens.tap(s, "名单5");
        assertTrue(back());
        // With the empty list chosen, 开始 shows a dialog, and its 确认 starts settings for result
        // again; followSettings checks that.
        Screens.tap(main, "开始");
        Screens.tapInDialog("确认");
        s = followSettings();
        s.<EditText>findViewById(R.id.settings_et_name_list).setText("Dee");
        assertTrue(back());
        assertEquals("Dee", draw());
    }

    @Test
    public void repeatOptionShowsForMode1Only_andAModeChangeStartsTheDrawOver() {
        start();
        draw();
        SettingsActivity s = openSettings();
        View options = s.findViewById(R.id.settings_ll_draw_mode);
        assertEquals(View.GONE, options.getVisibility());
        Screens.tap(s, "重复模式");
        // The options row changes visibility only after this wait, so reading it any earlier would
        // still show the old state.
        Screens.wait(400);
        assertEquals(View.VISIBLE, options.getVisibility());
        Screens.tap(s, "递减模式");
        Screens.wait(400);
        assertEquals(View.GONE, options.getVisibility());
        Screens.tap(s, "重复模式");
        Screens.tap(s, "同一次抽取的结果可以重复");
        // Switching the mode returns need_reset true, so the draw starts over from the full
        // default list of 30.
        assertTrue(back());
        assertEquals(30, main.remainingNames.size());
        main.countInput.setText("40");
        // In repeat mode, 40 results can come from 30 names; the default separator is a newline,
        // giving 40 lines. The remaining names stay at 30 because nothing is removed.
        assertEquals(40, draw().split("\n").length);
        assertEquals(30, main.remainingNames.size());

        s = openSettings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_ll_draw_mode).getVisibility());
    }

    @Test
    public void customSeparatorFieldShowsFor自定义_andItsEscapesReachTheDraw() {
        start();
        SettingsActivity s = openSettings();
        View field = s.findViewById(R.id.settings_ll_custom_separator);
        assertEquals(View.GONE, field.getVisibility());
        // Position 3 is the custom (自定义) entry; only it shows the field for typing a separator.
        s.<Spinner>findViewById(R.id.settings_sp_separator).setSelection(3);
        Screens.wait(400);
        assertEquals(View.VISIBLE, field.getVisibility());
        // The field holds the two characters backslash and t, and the draw must turn them into a
        // real tab for the split below to give 2 parts.
        s.<EditText>findViewById(R.id.settings_et_custom_separator).setText("\\t");
        assertFalse(back());
        main.countInput.setText("2");
        assertEquals(2, draw().split("\t").length);

        s = openSettings();
        field = s.findViewById(R.id.settings_ll_custom_separator);
        assertEquals(View.VISIBLE, field.getVisibility());
        // Any other position, here 2, hides the field again.
        s.<Spinner>findViewById(R.id.settings_sp_separator).setSelection(2);
        Screens.wait(400);
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void theSizeBarSetsTheResultSize_andPinchZoomWorksOnlyWhileTicked() {
        start();
        draw();
        float size = result().getTextSize();
        // Pinch zoom is on by default, so closing the fingers shrinks the result text.
        pinch();
        assertTrue(result().getTextSize() < size);

        SettingsActivity s = openSettings();
        s.<SeekBar>findViewById(R.id.settings_sb_text_size).setProgress(24);
        // The label shows the size the bar stands for (progress 24 reads 36), not the raw
        // progress.
        assertEquals("36", s.<TextView>findViewById(R.id.settings_tv_text_size).getText().toString());
        // This checkbox starts ticked; tapping it turns pinch zoom off.
        Screens.tap(s, "双指缩放结果文字");
        assertFalse(back());
        // The size is set in sp, so it is converted to pixels with scaledDensity; the 0.5 px
        // tolerance absorbs rounding.
        float sp36 = 36 * main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(sp36, result().getTextSize(), 0.5f);
        pinch();
        // With zoom off, the same pinch leaves the size as the bar set it.
        assertEquals(sp36, result().getTextSize(), 0.5f);
    }

    @Test
    public void aRollSoundChoicePlaysOnceThenRolls_soundOffSilencesIt_shakeStopsTheRoll() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer must exist before start() so the main screen can register its shake
        // listener.
        shadowOf(sensors).addSensor(accelerometer);
        start();
        SettingsActivity s = openSettings();
        SoundPool preview = pool(s.soundPlayer);
        touch(Screens.find(s.getWindow().getDecorView(), "音效2"));
        // A finger touch on 音效2 previews it once, as the resource roll_sound_1.
        assertEquals(1, shadowOf(preview).getResourcePlaybacks(R.raw.roll_sound_1).size());
        assertFalse(back());
        SoundPool rolling = pool(main.soundPlayer);
        Screens.tap(main, "开始");
        // A loop of -1 makes SoundPool repeat the sound until it is stopped, for as long as the
        // roll lasts.
        assertEquals(-1, shadowOf(rolling).getResourcePlaybacks(R.raw.roll_sound_1).get(0).loop);
        Screens.tap(main, "停止");

        s = openSettings();
        View sounds = s.findViewById(R.id.settings_ll_roll_sound);
        assertEquals(View.VISIBLE, sounds.getVisibility());
        Screens.tap(s, "滚动时播放音效");
        Screens.wait(400);
        assertEquals(View.GONE, sounds.getVisibility());
        Screens.tap(s, "摇一摇抽签");
        assertFalse(back());
        // Clears the looped play from the first roll so the check below only sees the second roll.
        shadowOf(rolling).clearPlayed();
        Screens.tap(main, "开始");
        assertFalse(shadowOf(rolling).wasResourcePlayed(R.raw.roll_sound_1));
        // A reading of 40 on the z axis counts as a shake, which stops the roll just as 停止 would.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 40}).build());
        Screens.idle();
        assertEquals("开始", main.<TextView>findViewById(R.id.btn_draw).getText().toString());
        // The stopped roll leaves a result showing, and the button reads 开始 again.
        assertNotEquals("", result().getText().toString());
    }

    @Test
    public void theChosenListsLabelShowsInTheMainTitle_aCancelledRenameChangesNothing() {
        start();
        TextView title = main.findViewById(R.id.tv_right);
        assertEquals("随机抽签", title.getText().toString());
        SettingsActivity s = openSettings();
        // A cancelled rename leaves the label as it was; the confirmed rename then sets the label
        // the title shows.
        rename(s, "不要", "取消");
        rename(s, "一班", "确认");
        Screens.tap(s, "首页标题显示名单名称");
        assertFalse(back());
        assertEquals("一班", title.getText().toString());
    }

    private void start() {
        // setup() takes the activity through create, start and resume; idle then runs the work it
        // posted to the main looper.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        Screens.idle();
    }

    /** ic_settings, then 设置 in its menu. */
    private SettingsActivity openSettings() {
        main.findViewById(R.id.ic_settings).performClick();
        Screens.idle();
        // The settings icon opens an AlertDialog list. The 设置 row is found by its text and clicked
        // at its own position, so the test does not depend on menu order.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View item = Screens.find(items, "设置");
        items.performItemClick(item, items.getPositionForView(item), 0);
        Screens.idle();
        return followSettings();
    }

    /** The settings screen the main screen started for result; the main screen stops behind it. */
    private SettingsActivity followSettings() {
        // The main screen must have started SettingsActivity for result with request code 0;
        // anything else fails here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        settingsIntent = started.intent;
        // The main screen is stopped behind settings, as on a device, so its restart and resume
        // run on the way back.
        mainScreen.pause().stop();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup();
        Screens.idle();
        return settingsScreen.get();
    }

    /** Back (system key, unless the title's arrow was tapped); the result reaches the main screen; gives need_reset. */
    private boolean back() {
        SettingsActivity s = settingsScreen.get();
        if (!s.isFinishing()) {
            s.onBackPressed();
        }
        int code = shadowOf(s).getResultCode();
        Intent data = shadowOf(s).getResultIntent();
        // Settings is destroyed and the main screen restarted, and the result is delivered before
        // resume, matching the order in which Android calls onActivityResult.
        settingsScreen.pause().stop().destroy();
        mainScreen.restart();
        shadowOf(main).receiveResult(settingsIntent, code, data);
        mainScreen.resume();
        Screens.idle();
        // Every exit from settings answers 666, whether or not anything changed.
        assertEquals(666, code);
        // need_reset reads false when the extra is absent.
        return data.getBooleanExtra("need_reset", false);
    }

    private void rename(SettingsActivity s, String label, String button) {
        // 重命名 opens an input dialog. The label is typed into it, then 确认 or 取消 is pressed.
        Screens.tap(s, "重命名");
        ((MyAlertInputDialog) ShadowDialog.getLatestDialog()).getContentEditText().setText(label);
        Screens.tapInDialog(button);
    }

    /** 开始 then 停止; waits (bounded) for the record saved in the background. */
    private String draw() {
        Screens.tap(main, "开始");
        Screens.tap(main, "停止");
        // The countdown task is queued on the same TaskExecutor behind the record save, so it runs
        // after the save only if tasks are taken in order. The five-second bound makes the test
        // fail instead of hang.
        CountDownLatch saved = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(saved::countDown);
        try {
            assertTrue(saved.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result().getText().toString();
    }

    private TextView result() {
        return main.findViewById(R.id.tv_main_result);
    }

    /** The player's SoundPool, its second roll sound loaded. */
    private static SoundPool pool(Object player) {
        // Reads the player's private soundPool field. It then marks roll_sound_1 as loaded, as a
        // device would report it, before anything plays it.
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.roll_sound_1, true);
        return pool;
    }

    /** A finger down and up on the view: it is pressed while its click runs. */
    private static void touch(View view) {
        // Both events land at 5,5, inside the view's own coordinates.
        Screens.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        Screens.touch(view, MotionEvent.ACTION_UP, 5, 5);
        Screens.idle();
    }

    /** Two fingers on the main screen, 150 px apart, closing in to 50 px. */
    private void pinch() {
        // The first finger goes down at 0,0. The second pointer's index, 1, is shifted into the
        // action's index bits; moving from 150 to 50 px apart cuts the span to a third, a zoom
        // out.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        main.dispatchTouchEvent(Screens.pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
        main.dispatchTouchEvent(Screens.pinch(MotionEvent.ACTION_MOVE, 50));
    }
}
