/*
 * Runs the main draw screen. The user picks how many names to draw and presses start: a Timer
 * keeps updating the result while `running` is true, and stopping (button or shake) picks the
 * final names with `ListSampler` and shows them. Each draw is then saved as a `Record` on a
 * background executor. Settings come from `SpUtils` through `loadSettings` (rebuilds the chosen
 * name list and clears progress) or `reloadSettings` (appearance and options only); changes made
 * in `SettingsActivity` come back through `onActivityResult`. The start/stop state is tracked by
 * `timer`, `timerTask` and `running`, which `startTimer` and `stopTimer` keep in step.
 */
package cn.alrotor.draw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.activity.AboutThisSoftwareActivity;
import cn.alrotor.draw.filter.RangeInputFilter;
import cn.alrotor.draw.helper.DrawHelper;
import cn.alrotor.draw.service.DownloadService;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.ClipboardUtils;
import cn.alrotor.draw.utils.DateUtils;
import cn.alrotor.draw.utils.IntentDataHolder;
import cn.alrotor.draw.utils.ListSampler;
import cn.alrotor.draw.utils.ScreenUtils;
import cn.alrotor.draw.utils.ShakeDetector;
import cn.alrotor.draw.utils.SoundPlayer;
import cn.alrotor.draw.utils.TaskExecutor;
import cn.alrotor.draw.views.DrawableCenterButton;
import cn.bmob.v3.BmobQuery;

import com.dachengzi.customdialog.view.CustomDialog;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.hb.dialog.myDialog.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles its own button clicks, `DrawHelper` callbacks and shake events, so the views, the
 * `Timer` and the shake detector all share the fields below.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        DrawHelper.DrawListener, ShakeDetector.OnShakeListener {


    /**
     * Created at the end of `onCreate`, after `loadSettings`, and registered or unregistered in
     * `onResume` and `onPause` according to `shakeEnabled`.
     */
    private ShakeDetector shakeDetector;
    /**
     * Pinch distance in pixels from the previous touch event; set on `ACTION_POINTER_DOWN`, then
     * compared with and replaced on each `ACTION_MOVE` to tell growing from shrinking.
     */
    private double lastFingerDistance;


    //主布局
    private LinearLayout rootLayout;
    //结果
    private TextView resultText;
    //结果辅助提示
    private TextView hintText;
    //首页开始按钮
    private DrawableCenterButton startButton;

    //输入框，仅允许输入数字
    EditText countInput;
    //出现滚动数字时是否有音效
    private boolean soundOpen;
    //滚动音效下标
    private int soundIndex = 0;
    /**
     * Loops `soundIndex` while a draw runs and plays `STOP_SOUND_INDEX` when it stops, but only
     * when `soundOpen` is true.
     */
    SoundPlayer soundPlayer;
    //选中的名单(原始的)
    List<String> nameList;
    //剩余名单
    ArrayList<String> remainingNames;
    //在选中的名单中是否重复
    private boolean repeat;
    //名单下标
    int nameListIndex = 0;
    //名单标识
    String nameListLabel = "名单1";

    //正在滚动中
    private boolean running = false;

    //抽签方式
    int drawMode = 0;

    /**
     * `timer` and `timerTask` are both non-null only while a draw runs; `toggleDraw` and `onShake`
     * use that pair, not `running`, to decide between start and stop.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    // 更新对话框
    CustomDialog customDialog;
    // 安装包下载地址
    String apkUrl;

    //用于抽签的数量
    private int drawAmount = 1;
    /**
     * Enables the two-finger text-size gesture in `onTouchEvent`; read from
     * "checkbox_zoom_textsize", default true.
     */
    private boolean zoomTextSize = true;
    // 结果分隔符（默认换行）
    private String separator = "\n";


    /**
     * Read from "checkbox_shake" by both settings loaders; `onResume` uses it to register or
     * unregister `shakeDetector`.
     */
    private boolean shakeEnabled = false;
    private DrawHelper drawHelper;

    /**
     * Saves the count field under "one_time_amount" on every edit, so the last typed amount is
     * restored in `onCreate`.
     */
    class CountInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the trimmed text even when it is blank; `toggleDraw` treats blank as 1 when
            // it reads the field itself.
            SpUtils.put("one_time_amount", s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class OpenSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 0);
        }
    }

    class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Both confirm listeners call `loadSettings`, which stops any running draw, reloads the
     * selected list in full and clears all drawn names and the date.
     */
    class RefreshDrawClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadSettings();
        }
    }

    class IgnoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    class ResetDrawClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadSettings();
        }
    }

    /**
     * `which` follows the order of the items array in `showSettingsDialog`: 0 opens settings, 1
     * opens the about page. Both use request code 0, so `onActivityResult` reacts only to the
     * result code set by the child.
     */
    class MainMenuDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                //设置
                case 0:
                    startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 0);
                    break;
                //关于
                case 1:
                    startActivityForResult(new Intent(MainActivity.this, AboutThisSoftwareActivity.class), 0);
                    break;
            }
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        MessageHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // `stopTimer` clears `running` before cancelling, so a rolling value that is already
            // queued cannot overwrite the final result shown by `drawNames`. `msg.obj` must be a
            // `CharSequence` or the cast fails.
            if (activity.running) {
                activity.resultText.setText((CharSequence) msg.obj);
            }
        }
    }

    /**
     * Set by the first back press and cleared 2000 ms later by `ClearBusyFlagRunnable`; a second
     * press inside that window exits.
     */
    boolean exitPending = false;

    class ClearBusyFlagRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.this.exitPending = false;
        }
    }

    class ClearScreenItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            MainActivity.this.clearResults();
        }
    }

    class CopyItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            MainActivity.this.copyResult();
        }
    }

    class RestartItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            MainActivity.this.showRestartDialog();
        }
    }

    class ShowResultItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            MainActivity.this.showRecordDetail();
        }
    }

    /**
     * Keeps the activity passed in and uses it as the `Intent` context for opening
     * `RecordActivity` from the action sheet.
     */
    class OpenRecordClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        private final Activity owner;

        private OpenRecordClickListener(Activity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(int which) {
            MainActivity.this.startActivity(new Intent(owner, RecordActivity.class));
        }
    }

    /**
     * Names drawn since the last reset, across all rounds; it is added to only when `drawMode` is
     * not 1 and is cleared by `resetNameState`.
     */
    List<String> allGeneratedNames = new ArrayList<>();
    /**
     * Names from the latest stop only; `drawNames` replaces it with the sampler's list, and copy,
     * detail and saved records read it.
     */
    List<String> thisTimeNames = new ArrayList<>();
    /**
     * Formatted time of the latest draw, set in `drawNames` and reset to empty by
     * `resetNameState`.
     */
    String drawDate = "";
    /**
     * Boolean extra in a settings result with code 666; when true, `onActivityResult` does a full
     * `loadSettings` instead of `reloadSettings`.
     */
    private static final String INTENT_FLAG_NEED_RESET = "need_reset";


    /**
     * Built on the main thread in field initialisation, so the text updates it receives run on the
     * UI thread.
     */
    final Handler handler = new MessageHandler(this);

    /**
     * Confirming runs `loadSettings` through `ResetDrawClickListener` and restarts from the full
     * list; cancelling does nothing.
     */
    final void showRestartDialog() {
        new MyAlertDialog(MainActivity.this).
                builder()
                .setTitle("提示")
                .setMsg("确定要重新开始吗？")
                .setPositiveButton("确认", new ResetDrawClickListener())
                .setNegativeButton("取消", new IgnoreClickListener())
                .show();
    }

    /**
     * Shows a two-item list whose clicks go to `MainMenuDialogListener`, then shrinks the shown
     * window to wrap its content.
     */
    private void showSettingsDialog() {
        final String[] items = {"设置", "关于随机抽签"};
        final Dialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new MainMenuDialogListener());
        alertDialog = builder.create();
        alertDialog.show();
        // `getWindow` is checked before its attributes are changed so that a dialog without a
        // window is left at its default size.
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
        }
    }


    /**
     * Starts a draw when none is running and stops it when one is. Two guards come first: an empty
     * source list points the user to settings, and an empty remaining list offers a full restart.
     * Each guard returns without changing timer state.
     */
    private void toggleDraw() {
        if (nameList == null || nameList.size() <= 0) {
            showMessage("名单为空，请先在名单中输入内容或切换到别的名单");
            new MyAlertDialog(MainActivity.this).
                    builder()
                    .setTitle("提示")
                    .setMsg("名单为空，请先在名单中输入内容或切换到别的名单")
                    .setPositiveButton("确认", new OpenSettingsClickListener())
                    .setNegativeButton("取消", new NoOpClickListener())
                    .show();
            return;
        }
        // Reached only when `nameList` has entries; `remainingNames` can still be empty after
        // earlier rounds have used it up.
        if (remainingNames == null || remainingNames.size() <= 0) {
            showMessage("-----名单已抽完-----");
            new MyAlertDialog(MainActivity.this).
                    builder()
                    .setTitle("提示")
                    .setMsg("名单已抽完，重新开始吗？")
                    .setPositiveButton("确认", new RefreshDrawClickListener())
                    .setNegativeButton("取消", new EmptyClickListener())
                    .show();
            return;
        }
        // Stop branch: the sound is cut, then the timer, the button goes back to "开始", and
        // `drawNames` picks the final result. The count field is re-enabled only after the draw,
        // so `drawAmount` cannot change underneath it.
        if (timer != null && timerTask != null) {
            //如果有音效正在播报就立刻中断
            if (soundOpen) {
                soundPlayer.stop();
                // `stop` comes before `play` so the looping roll sound does not overlap the stop
                // sound.
                soundPlayer.play(SoundPlayer.STOP_SOUND_INDEX);
            }
            stopTimer();
            startButton.setText("开始");

            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_play_arrow_white_24dp);
            startButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            drawNames();
            countInput.setEnabled(true);
        } else {
            //此处做数字校验
            String input = countInput.getText().toString().trim();
            // A blank field counts as 1. Non-numeric input is reported and the draw does not
            // start.
            if (StringUtils.isBlank(input)) {
                input = "1";
            }
            try {
                drawAmount = Integer.parseInt(input);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("数量输入错误！");
                return;
            }
            // Valid amounts are 1 to 99. The next check compares the amount with the remaining
            // names, except in mode 1 with repeat on, where names can come up more than once: 5
            // from 3 remaining is allowed there and refused in every other case.
            if (drawAmount > 99) {
                ToastUtils.showShort("数量不能超过99");
                return;
            }
            if (drawAmount < 1) {
                ToastUtils.showShort("数量不能小于1");
                return;
            }
            //抽签方式为1且可重复时不限制剩余数量
            if ((drawMode != 1 || !repeat) && drawAmount > remainingNames.size()) {
                ToastUtils.showLong("抽取数量大于剩余数量" + "\n" + "请修改抽取数量");
                return;
            }

            // The count field is locked while rolling, so `drawAmount`, parsed just above, stays
            // the value used when the draw stops.
            countInput.setEnabled(false);
            //在开始抽签时播放音效
            if (soundOpen) {
                soundPlayer.stop();
                soundPlayer.playLoop(soundIndex);
            }
            startButton.setText("停止");
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_stop_white_24dp);
            startButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            // Starts rolling updates; `running` becomes true inside `startTimer`.
            startTimer();
        }
    }


    /**
     * 拦截视图/控件之外的空白地方，点击后隐藏键盘
     *
     * @param ev
     * @return
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new touch that lands outside the focused count field clears focus and hides the
        // keyboard; every event is still passed on through `super`.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view.getId() == R.id.et_draw_count && view instanceof EditText && view.isFocused()) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // Both rectangles are in screen coordinates, from `getGlobalVisibleRect` and from
                // `getRawX` and `getRawY`, so they can be compared directly.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 666 marks a return from settings. This is checked before request code 777,
        // so a 666 result never reaches the install branch.
        if (resultCode == 666) {
            //重大设置变更，总名单有变化需要全部重置
            if (data != null && data.getBooleanExtra(INTENT_FLAG_NEED_RESET, false)) {
                loadSettings();
            } else {
                //微小的设置变更，比如背景颜色、界面显示等，不需要清空列表之类的
                reloadSettings();
            }
        } else if (requestCode == 777) {
            // From Android O the app needs the install-unknown-apps permission; without it the
            // download service is not started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                // 用户未允许安装，本次更新取消
                return;
            }
            // Passes `apkUrl` to `DownloadService` under the extra "apkUrl".
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("apkUrl", apkUrl);
            startService(intent);

        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: the first only arms `exitPending` and shows a toast.
        if (exitPending) {
            super.onBackPressed();
            this.exitApp();
        } else {
            exitPending = true;
            ToastUtils.showShort("再按一次退出程序");
            // A new main-thread `Handler` clears the flag after 2000 ms, whatever happened in
            // between.
            new Handler().postDelayed(new ClearBusyFlagRunnable(), 2000);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. All three buttons are wired to this listener in `onCreate`.
        switch (view.getId()) {
            //开始抽签按钮
            case R.id.btn_draw:
                toggleDraw();

                break;
            //设置
            case R.id.ic_settings:
                showSettingsDialog();

                break;
            case R.id.btn_menu:
                showMenu();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On first launch, fills list 0 with a fixed default list and selects it, so
        // `loadSettings` just below has names to load.
        if (SpUtils.isFirstLaunch()) {
            //init name list at first time
            String[] defaultNames = {
                    "陈钰琪", "陈紫函", "赵丽颖", "杨紫", "杨幂", "杨容", "宋茜", "颖儿", "关晓彤", "迪丽热巴", "古力娜扎", "唐嫣", "唐艺昕", "戚薇", "谢娜", "刘亦菲", "刘诗诗", "刘涛", "邓紫棋", "周冬雨",
                    "张天爱", "佟丽娅", "何穗", "何泓姗", "王珞丹", "徐冬冬", "林允", "李沁", "翁虹", "景甜"
            };
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, defaultNames);
            SpUtils.put("name_list0", list);
            SpUtils.put("radio_name_list_index", 0);
        }

        // Created before `loadSettings`, which calls `soundPlayer.stop()`.
        soundPlayer = new SoundPlayer();

        rootLayout = findViewById(R.id.ll_root);
        resultText = findViewById(R.id.tv_main_result);
        hintText = findViewById(R.id.tv_main_hint);
        startButton = findViewById(R.id.btn_draw);
        startButton.setOnClickListener(this);
        Button menuButton = this.findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this);
        findViewById(R.id.ic_settings).setOnClickListener(this);
        countInput = findViewById(R.id.et_draw_count);
        // The filter is built with 1 and 99, the same bounds that `toggleDraw` checks after
        // parsing.
        countInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 99)});
        // 回车键隐藏键盘
        countInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed, which stops the field from taking a
                // newline; all other keys fall through with false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // The watcher is attached before `setText`, so restoring the saved amount also writes it
        // back under "one_time_amount".
        countInput.addTextChangedListener(new CountInputWatcher());
        countInput.setText(SpUtils.getString("one_time_amount", "1"));


        drawHelper = DrawHelper.create(this);
        drawHelper.setListener(this);


        // Loads colours, options and the selected list before the first frame; `queryConfig` then
        // starts the remote config request.
        loadSettings();
        queryConfig();
        //初始化摇一摇
        shakeDetector = new ShakeDetector(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the sound player is released, so no rolling update runs
        // against released resources.
        stopTimer();
        soundPlayer.stop();
        soundPlayer.release();
        DatabaseHelper.getInstance().close();
        super.onDestroy();
        if (drawHelper != null) {
            drawHelper.release();
        }
    }

    @Override
    protected void onPause() {
        // Only pauses here; `onResume` resumes it when sound is on and stops it when sound has
        // been turned off meanwhile.
        if (soundOpen) {
            soundPlayer.pause();
        }
        shakeDetector.unregister();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (soundOpen) {
            soundPlayer.resume();
        } else {
            soundPlayer.stop();
        }
        super.onResume();
        // `onResume` runs after `onCreate` and after each return from settings, so a changed
        // "checkbox_shake" takes effect here.
        if (shakeEnabled) {
            shakeDetector.register();
        } else {
            shakeDetector.unregister();
        }
    }

    /**
     * 触摸事件: ACTION_DOWN ,ACTION_POINT_DOWN , ACTION_MOVE , ACTION_POINT_UP ,ACTION_UP
     *
     * @param event 参数
     * @return 触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果开启了手势控制
        if (zoomTextSize) {
            // 抽签结果区域可见
            if (resultText.getVisibility() == View.VISIBLE) {
                // Acts only with at least two pointers, while zoom is enabled and the result is
                // visible; `super` gets every event either way.
                if (event.getPointerCount() >= 2) {
                    // Masking with `ACTION_MASK` removes the pointer index bits, so a second
                    // finger's down event matches `ACTION_POINTER_DOWN`.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // Records the starting spread so the first `ACTION_MOVE` has a
                            // baseline.
                            lastFingerDistance = getPointerSpacing(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Text grows by 0.1 px per pixel of spread change and is then
                            // converted to sp. Example: at `scaledDensity` 3, text of 336 px (112
                            // sp) plus a 50 px wider spread gives 341 px, which is 113.67 sp. That
                            // is applied as is and saved rounded as 114.
                            double fingerDistance = getPointerSpacing(event);
                            float newTextSize;
                            int newTextSizeSp;
                            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
                            if (fingerDistance > lastFingerDistance) {
                                // Growth is kept only while the rounded size stays within 12 and
                                // `ScreenUtils.MAX_SCREEN_DP`, so past the cap the size stays put.
                                newTextSize = resultText.getTextSize() + (float) ((fingerDistance - lastFingerDistance) * 0.1);
                                newTextSize = newTextSize / scaledDensity;
                                newTextSizeSp = (int) (newTextSize + 0.5F);
                                //文字大小超出范围则停止放大
                                if (newTextSizeSp >= 12 && newTextSizeSp <= ScreenUtils.MAX_SCREEN_DP) {
                                    //重新设置文字字号大小
                                    resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
                                    //更新用户设置
                                    SpUtils.put("max_text_size", newTextSizeSp);
                                }
                            } else {
                                // Shrinking only checks the lower bound of 12 sp; the saved
                                // "max_text_size" is the rounded value that settings reload later.
                                newTextSize = resultText.getTextSize() - (float) ((lastFingerDistance - fingerDistance) * 0.1);
                                newTextSize = newTextSize / scaledDensity;
                                newTextSizeSp = (int) (newTextSize + 0.5F);
                                //文字大小低于下限则停止缩小
                                if (newTextSizeSp >= 12) {
                                    //重新设置文字字号大小
                                    resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
                                    //更新用户设置
                                    SpUtils.put("max_text_size", newTextSizeSp);
                                }
                            }
                            // Updated even when the new size was refused, so each move is measured
                            // from the last event and not from the pinch start.
                            lastFingerDistance = fingerDistance;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * `resultText` and `hintText` take turns on screen: this shows a hint and hides the result,
     * and `showResult` does the reverse.
     */
    private void showMessage(String text) {
        resultText.setText("");
        resultText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    /**
     * Clears only the screen and the latest round; `allGeneratedNames` and `drawDate` are kept, so
     * progress through the list continues.
     */
    final void clearResults() {
        if (resultText != null) {
            resultText.setText("");
        }
        if (hintText != null) {
            hintText.setText("");
        }

        if (thisTimeNames != null) {
            thisTimeNames.clear();
        } else {
            thisTimeNames = new ArrayList<>();
        }
    }

    /**
     * Clears all progress kept across rounds; every branch of `loadSettings` calls it after
     * choosing a list.
     */
    final void resetNameState() {
        //清空
        if (allGeneratedNames != null) {
            allGeneratedNames.clear();
        } else {
            allGeneratedNames = new ArrayList<>();
        }

        if (thisTimeNames != null) {
            thisTimeNames.clear();
        } else {
            thisTimeNames = new ArrayList<>();
        }
        drawDate = "";
    }

    /**
     * Always joins with ", " and not the display `separator`; with no current result it copies an
     * empty string and still shows the toast.
     */
    final void copyResult() {

        String result;
        if (thisTimeNames != null && thisTimeNames.size() > 0) {
            result = StringUtils.join(thisTimeNames, ", ");
        } else {
            result = "";
        }

        ClipboardUtils.copyText(result);

        ToastUtils.showShort("复制成功");
    }


    /**
     * Full reset: stops any draw, reapplies appearance and options, reloads the selected list from
     * storage, clears progress and re-reads mode, repeat and separator. `reloadSettings` repeats
     * all of this except the list reload and reset.
     */
    private void loadSettings() {
        // Must run first; it stops the timer and sets `running` to false before the lists below
        // are replaced.
        resetDrawState();

        shakeEnabled = SpUtils.getBoolean("checkbox_shake", false);
        soundOpen = SpUtils.getBoolean("checkbox_sound_open", true);
        soundIndex = SpUtils.getInt("radio_roll_sound_index", 0);
        // Stops any sound left over from the previous settings, since the sound index or on/off
        // state may have changed.
        soundPlayer.stop();
        // The text and background colours are stored as ARGB ints and applied to both text views
        // and the root layout.
        int textColor = SpUtils.getInt("text_color_int", -9211021);
        resultText.setTextColor(textColor);
        hintText.setTextColor(textColor);
        int bgColor = SpUtils.getInt("background_color_int", -328966);
        rootLayout.setBackgroundColor(bgColor);
        //结果文字大小
        int maxTextSize = SpUtils.getInt("max_text_size", 112);
        // Reapplies the saved size, whether from the default or from an earlier pinch.
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
        //辅助提示文字大小
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(hintText,
                10, ScreenUtils.MAX_SCREEN_DP, 2,
                TypedValue.COMPLEX_UNIT_SP);
        // `zoomTextSize` is read again here so a change made in settings takes effect after the
        // reset.
        zoomTextSize = SpUtils.getBoolean("checkbox_zoom_textsize", true);
        nameListIndex = SpUtils.getInt("radio_name_list_index", 0);
        // Indexes 0 to 7 select storage keys "name_list0" to "name_list7" and their labels. Any
        // other index gives empty lists, and `toggleDraw` then reports an empty list.
        switch (nameListIndex) {
            case 0:
                nameList = SpUtils.getStringList("name_list0");
                // `remainingNames` is a separate list, so shuffling it in `drawNames` and drawing
                // from it leave `nameList`, the full source list, intact.
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label0", "名单1");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                // Called in each branch so a change of list never keeps progress from the previous
                // one.
                resetNameState();
                break;
            case 1:
                nameList = SpUtils.getStringList("name_list1");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label1", "名单2");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();
                break;
            case 2:
                nameList = SpUtils.getStringList("name_list2");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label2", "名单3");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;
            case 3:
                nameList = SpUtils.getStringList("name_list3");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label3", "名单4");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;
            case 4:
                nameList = SpUtils.getStringList("name_list4");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label4", "名单5");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;

            case 5:
                nameList = SpUtils.getStringList("name_list5");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label5", "名单6");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;

            case 6:
                nameList = SpUtils.getStringList("name_list6");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label6", "名单7");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;
            case 7:
                nameList = SpUtils.getStringList("name_list7");
                remainingNames = new ArrayList<>(nameList);
                nameListLabel = SpUtils.getString("name_list_label7", "名单8");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                resetNameState();

                break;
            default:
                // Unknown index: both lists are empty and the label is blank.
                nameList = new ArrayList<>();
                remainingNames = new ArrayList<>();
                nameListLabel = "";
                resetNameState();

                break;
        }
        // 根据设置修改首页左上角名单标识文字显示
        boolean showNameListLabel = SpUtils.getBoolean("checkbox_index_title_display_name_list_label", false);
        // The title view shows the trimmed list label when
        // "checkbox_index_title_display_name_list_label" is set, and the app name otherwise.
        TextView tvRight = findViewById(R.id.tv_right);
        if (tvRight != null) {
            if (showNameListLabel) {
                tvRight.setText(nameListLabel);
            } else {
                tvRight.setText(getResources().getString(R.string.app_main_name));
            }
        }
        // Mode 1 draws from the remaining list without recording progress, and with repeat on it
        // may return duplicates; every other mode accumulates into `allGeneratedNames`.
        drawMode = SpUtils.getInt("draw_mode", 0);
        repeat = SpUtils.getBoolean("checkbox_repeat", false);

        int separatorIndex = SpUtils.getInt("spinner_separator", 0);
        // Index 0 joins names with a newline, 1 with ", ", 2 with a space and 3 with a custom
        // string; any other index falls back to a newline.
        switch (separatorIndex) {
            case 0:
                separator = "\n";
                break;
            case 1:
                separator = ", ";
                break;
            case 2:
                separator = " ";
                break;
            case 3:
                String customSeparator = SpUtils.getString("custom_separator", "");
                if (!StringUtils.isEmpty(customSeparator)) {
                    // Turns the typed two-character escapes into real control characters: `\n`
                    // typed as backslash-n becomes a line break, and `\t` and `\r` likewise. Other
                    // text is kept as is.
                    separator = customSeparator.replace("\\n", "\n")
                            .replace("\\t", "\t")
                            .replace("\\r", "\r");
                } else {
                    // An empty custom separator joins names with nothing between them, so "A" and
                    // "B" show as "AB".
                    separator = "";
                }
                break;
            default:
                separator = "\n";
                break;
        }


    }

    /**
     * 重新加载设置（不重置名单）
     */
    private void reloadSettings() {

        // Used after minor settings changes: it keeps `nameList`, `remainingNames`, progress and
        // any running draw, and only re-reads options, appearance, the label, mode, repeat and the
        // separator.
        shakeEnabled = SpUtils.getBoolean("checkbox_shake", false);
        soundOpen = SpUtils.getBoolean("checkbox_sound_open", true);
        soundIndex = SpUtils.getInt("radio_roll_sound_index", 0);

        int textColor = SpUtils.getInt("text_color_int", -9211021);
        resultText.setTextColor(textColor);
        hintText.setTextColor(textColor);
        int bgColor = SpUtils.getInt("background_color_int", -328966);
        rootLayout.setBackgroundColor(bgColor);
        //结果文字大小
        int maxTextSize = SpUtils.getInt("max_text_size", 112);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);

        //辅助提示文字大小
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(hintText,
                10, ScreenUtils.MAX_SCREEN_DP, 2,
                TypedValue.COMPLEX_UNIT_SP);

        zoomTextSize = SpUtils.getBoolean("checkbox_zoom_textsize", true);

        // Refreshes only the label for the chosen index; the list contents stay as loaded earlier.
        nameListIndex = SpUtils.getInt("radio_name_list_index", 0);
        switch (nameListIndex) {
            case 0:
                nameListLabel = SpUtils.getString("name_list_label0", "名单1");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            case 1:
                nameListLabel = SpUtils.getString("name_list_label1", "名单2");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            case 2:
                nameListLabel = SpUtils.getString("name_list_label2", "名单3");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            case 3:
                nameListLabel = SpUtils.getString("name_list_label3", "名单4");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            case 4:
                nameListLabel = SpUtils.getString("name_list_label4", "名单5");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;

            case 5:
                nameListLabel = SpUtils.getString("name_list_label5", "名单6");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;

            case 6:
                nameListLabel = SpUtils.getString("name_list_label6", "名单7");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            case 7:
                nameListLabel = SpUtils.getString("name_list_label7", "名单8");
                if (nameListLabel == null) {
                    nameListLabel = "";
                } else {
                    nameListLabel = nameListLabel.trim();
                }
                break;
            default:
                nameListLabel = "";
                break;
        }
        // 根据设置修改首页左上角名单标识文字显示
        boolean showNameListLabel = SpUtils.getBoolean("checkbox_index_title_display_name_list_label", false);
        TextView tvRight = findViewById(R.id.tv_right);
        if (tvRight != null) {
            if (showNameListLabel) {
                tvRight.setText(nameListLabel);
            } else {
                tvRight.setText(getResources().getString(R.string.app_main_name));
            }
        }
        drawMode = SpUtils.getInt("draw_mode", 0);

        repeat = SpUtils.getBoolean("checkbox_repeat", false);

        int separatorIndex = SpUtils.getInt("spinner_separator", 0);
        switch (separatorIndex) {
            case 0:
                separator = "\n";
                break;
            case 1:
                separator = ", ";
                break;
            case 2:
                separator = " ";
                break;
            case 3:
                String customSeparator = SpUtils.getString("custom_separator", "");
                if (!StringUtils.isEmpty(customSeparator)) {
                    separator = customSeparator.replace("\\n", "\n")
                            .replace("\\t", "\t")
                            .replace("\\r", "\r");
                } else {
                    separator = "";
                }
                break;
            default:
                separator = "\n";
                break;
        }


    }

    /**
     * Safe to call when nothing is running, since each part is null-checked. It is called from
     * stop, reset and `onDestroy`.
     */
    private void stopTimer() {
        // Cleared first so any update already queued to `handler` is dropped.
        running = false;
        if (timer != null) {
            // A cancelled `Timer` or `TimerTask` cannot be scheduled again, so both are nulled and
            // `startTimer` builds new ones.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Builds a `Record` from the current state and opens the detail page through
     * `IntentDataHolder`; nothing is saved to the database here.
     */
    final void showRecordDetail() {
        //打开完整结果详情页面
        Record record = new Record();
        // 名单标识
        record.setNameListIndex(nameListIndex);
        record.setNameListLabel(nameListLabel);
        // 总数量
        if (nameList != null) {
            record.setTotalAmount(nameList.size());
        } else {
            record.setTotalAmount(0);
        }
        // 本次生成数量
        if (thisTimeNames != null && thisTimeNames.size() > 0) {
            record.setThisTimeGeneratedAmount(thisTimeNames.size());
            // 本次生成名单
            record.setThisTimeGeneratedNames(StringUtils.join(thisTimeNames, ", "));
        } else {
            record.setThisTimeGeneratedAmount(0);
            record.setThisTimeGeneratedNames("");
        }
        // In mode 1 the remaining and accumulated fields stay unset, since that mode does not
        // track progress.
        if (drawMode != 1) {
            // 剩余数量
            if (remainingNames != null) {
                record.setRemainingAmount(remainingNames.size());
            } else {
                record.setRemainingAmount(0);
            }

            // 已生成数量
            if (allGeneratedNames != null && allGeneratedNames.size() > 0) {
                // 已生成名单
                record.setAllGeneratedNames(StringUtils.join(allGeneratedNames, ", "));
                // 已生成数量
                record.setAllGeneratedAmount(allGeneratedNames.size());
            } else {
                record.setAllGeneratedNames("");
                record.setAllGeneratedAmount(0);
            }
            // 剩余名单
            record.setRemainingNames("");
        }
        // 抽取记录日期
        record.setDate(drawDate);
        record.setDrawMode(drawMode);
        Intent intent = new Intent(MainActivity.this, ThisTimeResultDetailActivity.class);
        IntentDataHolder.putObject(intent, record);
        startActivity(intent);
    }

    /**
     * Puts the screen back in its idle state: timer stopped, button set to "开始" with the play
     * icon, and the "准备" hint shown.
     */
    final void resetDrawState() {
        stopTimer();
        startButton.setText("开始");
        Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_play_arrow_white_24dp);
        startButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        showMessage("-------准备-------");

    }

    /**
     * Shows the result view, then schedules `DrawTimerTask` every 60 ms after a 60 ms delay, about
     * 16 updates per second.
     */
    private void startTimer() {
        running = true;
        hintText.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);

        // Both objects are created only if missing; after `stopTimer` they are always null, so
        // each start gets fresh ones.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new DrawTimerTask(this);
        }
        if (timer != null && timerTask != null) {
            timer.scheduleAtFixedRate(timerTask, 60, 60);
        }
    }

    /**
     * Asks the "TbConfig" table for rows matching this package name, newest `updatedAt` first (the
     * "-" prefix sorts descending), and keeps one row. The result is handled by
     * `UpdateCheckListener` off this method.
     */
    private void queryConfig() {

        BmobQuery bmobQuery = new BmobQuery<>("TbConfig");
        bmobQuery.addWhereEqualTo("package_name", getPackageName());
        bmobQuery.order("-updatedAt");
        bmobQuery.setLimit(1);
        bmobQuery.findObjects(new UpdateCheckListener(this));
    }

    /**
     * The sheet items, top to bottom, open the current result detail, ask to restart, copy, clear
     * the screen and open the history list.
     */
    private void showMenu() {
        new ActionSheetDialog(MainActivity.this)
                .builder()
                .setTitle("请选择")
                .addSheetItem(" 本次抽签结果",
                        null, new ShowResultItemListener())
                .addSheetItem("重新开始(复位)",
                        null, new RestartItemListener())
                .addSheetItem("复制",
                        null, new CopyItemListener())
                .addSheetItem("清除屏幕",
                        null, new ClearScreenItemListener())
                .addSheetItem("查看历史记录",
                        null, new OpenRecordClickListener(MainActivity.this))
                .show();
    }

    /**
     * Both are fetched lazily on the first shake stop and then reused.
     */
    private Vibrator vibrator;
    private VibrationEffect vibrationEffect;


    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // API 26 and up uses a cached 300 ms one-shot effect at the default amplitude; older
        // versions use the plain 300 ms call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrationEffect == null) {
                vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
            }
            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(300);
        }
    }

    /**
     * A shake only stops a running draw, the same way the stop button does, plus a vibration; it
     * never starts one.
     */
    @Override
    public void onShake() {
        if (timer != null && timerTask != null) {
            stopTimer();
            if (soundOpen) {
                soundPlayer.stop();
                soundPlayer.play(SoundPlayer.STOP_SOUND_INDEX);
            }
            vibrate();
            startButton.setText("开始");
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_play_arrow_white_24dp);
            startButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            drawNames();
            countInput.setEnabled(true);
        }
    }

    /**
     * When the soft keyboard closes, the count field loses focus so its cursor does not stay
     * active.
     */
    @Override
    public void onSoftKeyboardChanged(boolean visible, int height) {
        if (!visible) {
            if (countInput != null && countInput.isFocused()) {
                countInput.clearFocus();
            }
        }
    }

    /**
     * 抽签结果(在主页面)
     */
    public void drawNames() {
        // Clears the previous round first, so an early return below leaves an empty screen and an
        // empty `thisTimeNames`.
        clearResults();
        if (nameList == null || nameList.size() <= 0) {
            ToastUtils.showShort("名单为空，请输入名单");
            resultText.setText("");
            return;
        }
        if (remainingNames == null || remainingNames.size() <= 0) {
            ToastUtils.showShort("名单已抽完");
            resultText.setText("");
            return;
        }
        // Shuffling before sampling changes the order of `remainingNames` in place; `nameList` is
        // not touched because it is a separate list.
        Collections.shuffle(remainingNames);

        // Mode 1 samples by repeat: the repeatable sampler may pick a name twice, and the
        // unique-copy one does not. Other modes use the plain unique sampler on the remaining
        // list.
        if (drawMode == 1) {
            if (repeat) {
                //抽取指定个数，可重复
                thisTimeNames = ListSampler.drawRandomRepeatable(remainingNames, drawAmount);

            } else {
                //抽取指定个数，不可重复
                thisTimeNames = ListSampler.drawRandomUniqueCopy(remainingNames, drawAmount);
            }
        } else {
            //从剩余名单中抽取
            thisTimeNames = ListSampler.drawRandomUnique(remainingNames, drawAmount);
        }
        // 获取抽签时间（相当于保存记录时间）
        Date now = new Date();
        // The date is taken once here, so the saved record and the detail page show the same time.
        drawDate = DateUtils.format(now);


        if (thisTimeNames != null && thisTimeNames.size() > 0) {

            // Only modes other than 1 add to the running total, which feeds the accumulated fields
            // in records.
            if (drawMode != 1) {
                //记录本轮抽取名单
                if (allGeneratedNames == null) {
                    allGeneratedNames = new ArrayList<>();
                }
                allGeneratedNames.addAll(thisTimeNames);

            }
            //展示结果
            showResult(StringUtils.join(thisTimeNames, separator));

            // 后台保存抽签记录
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The background task reads the activity's fields when it runs, so the record
                    // holds their values at that moment, not a snapshot taken at the draw.
                    Record record = new Record();
                    // 名单标识
                    record.setNameListIndex(nameListIndex);
                    record.setNameListLabel(nameListLabel);
                    // 总数量
                    if (nameList != null) {
                        record.setTotalAmount(nameList.size());
                    } else {
                        record.setTotalAmount(0);
                    }
                    // 本次生成数量
                    if (thisTimeNames != null && thisTimeNames.size() > 0) {
                        record.setThisTimeGeneratedAmount(thisTimeNames.size());
                        // 本次生成名单
                        record.setThisTimeGeneratedNames(StringUtils.join(thisTimeNames, ", "));
                    } else {
                        record.setThisTimeGeneratedAmount(0);
                        record.setThisTimeGeneratedNames("");
                    }
                    if (drawMode != 1) {
                        // 剩余数量
                        if (remainingNames != null) {
                            record.setRemainingAmount(remainingNames.size());
                        } else {
                            record.setRemainingAmount(0);
                        }

                        // 已生成数量
                        if (allGeneratedNames != null && allGeneratedNames.size() > 0) {
                            // 已生成名单
                            record.setAllGeneratedNames(StringUtils.join(allGeneratedNames, ", "));
                            // 已生成数量
                            record.setAllGeneratedAmount(allGeneratedNames.size());
                        } else {
                            record.setAllGeneratedNames("");
                            record.setAllGeneratedAmount(0);
                        }
                        // 剩余名单
                        record.setRemainingNames("");
                    }
                    // 抽取记录日期
                    record.setDate(drawDate);
                    record.setDrawMode(drawMode);
                    // Writes through the shared `DatabaseHelper` instance; `onDestroy` closes that
                    // instance.
                    DatabaseHelper.getInstance().createRecord(record);
                }
            });

        }


    }

    /**
     * Reverse of `showMessage`: hides the hint and shows the joined names.
     */
    private void showResult(String text) {
        hintText.setText("");
        hintText.setVisibility(View.GONE);
        resultText.setText(text);
        resultText.setVisibility(View.VISIBLE);
    }

    /**
     * 计算两点之间的距离
     */
    private double getPointerSpacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; callers must make sure there are two
        // pointers. Offsets of 3 and 4 give 5.
        double x = Math.abs(event.getX(0) - event.getX(1));
        double y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

}
