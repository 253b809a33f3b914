/*
 * onCreate loads every setting from SpUtils into its widget; edits stay in memory while the screen
 * is open, and saveSettings, called from finish, writes them back. The name lists are the
 * exception: namesEdit shows one list at a time, and switching lists saves the list being left
 * through showPage and saveNames. The repeat options, custom separator and roll sound areas expand
 * and collapse through CollapsibleView instances built on their first toggle. needReset collects
 * whether anything the main screen depends on has changed, and it travels back in the result
 * intent.
 */
package cn.alrotor.draw;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.CollapsibleView;
import cn.alrotor.draw.utils.ScreenUtils;
import cn.alrotor.draw.utils.SoundPlayer;

import com.hb.dialog.myDialog.MyAlertInputDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.OptionParser;

/**
 * 设置：八个名单（每行一个名字）、抽签方式、结果分隔符、结果字号、音效、摇一摇等。
 * 离开时保存；名单内容、选中的名单或抽签方式有变化时，结果带 need_reset=true（resultCode 666）。
 */
public class SettingsActivity extends BaseActivity {

    //名单选择栏
    HorizontalScrollView nameScroll;
    /**
     * Its children are the list buttons; a child's position is the list index used in the
     * name_list and name_list_label keys.
     */
    RadioGroup nameListGroup;
    //选中的名单下标
    int nameListIndex = 0;

    //抽签方式（打开时的值）
    int drawMode = 0;
    //重复模式下的选项布局
    LinearLayout drawModeLayout;
    //drawModeLayout 的高度
    int drawModeLayoutHeight;
    CollapsibleView drawModeAnimator;

    //自定义分隔符布局
    LinearLayout customSeparatorLayout;
    //customSeparatorLayout 的高度
    int customSeparatorLayoutHeight;

    //结果字号
    TextView textSizeLabel;

    //滚动音效选项布局
    LinearLayout rollSoundLayout;
    /**
     * Passed to CollapsibleView when soundAnimator is first built. It is read at that moment, not
     * in onCreate, so its value at the first checkbox toggle is what counts. Nothing in this class
     * assigns it.
     */
    int rollSoundLayoutHeight;
    //1 展开（音效开启），0 收起
    int collapsibleState;
    //试听音效
    SoundPlayer soundPlayer;

    /**
     * Holds the list for pageIndex, one name per line; its text is parsed and saved only by
     * saveNames.
     */
    private EditText namesEdit;
    //namesEdit 当前显示的名单下标，-1 表示还没有显示
    private int pageIndex = -1;
    private RadioGroup drawModeGroup;
    private CheckBox repeatCheck;
    private Spinner separatorSpinner;
    private EditText customSeparatorEdit;
    private CollapsibleView separatorAnimator;
    private SeekBar textSizeBar;
    private CheckBox soundOpenCheck;
    private CollapsibleView soundAnimator;
    private RadioGroup rollSoundGroup;
    private CheckBox shakeCheck;
    private CheckBox zoomTextSizeCheck;
    private CheckBox showLabelCheck;

    //名单、选中的名单或抽签方式有变化，首页需要重置
    private boolean needReset = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        soundPlayer = new SoundPlayer();
        // initViews must run first, because every later init step uses the fields it fills.
        initViews();
        initNameLists();
        initDrawMode();
        initSeparator();
        initTextSize();
        initSound();
        shakeCheck.setChecked(SpUtils.getBoolean("checkbox_shake", false));
        zoomTextSizeCheck.setChecked(SpUtils.getBoolean("checkbox_zoom_textsize", true));
        showLabelCheck.setChecked(SpUtils.getBoolean("checkbox_index_title_display_name_list_label", false));
    }

    private void initViews() {
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setOnCommonTitleBackClickListener(new TitleBackListener(this));
        nameScroll = findViewById(R.id.settings_hsv_name_list);
        nameListGroup = findViewById(R.id.settings_rg_name_list);
        namesEdit = findViewById(R.id.settings_et_name_list);
        drawModeGroup = findViewById(R.id.settings_rg_draw_mode);
        drawModeLayout = findViewById(R.id.settings_ll_draw_mode);
        repeatCheck = findViewById(R.id.settings_cb_repeat);
        separatorSpinner = findViewById(R.id.settings_sp_separator);
        customSeparatorLayout = findViewById(R.id.settings_ll_custom_separator);
        customSeparatorEdit = findViewById(R.id.settings_et_custom_separator);
        textSizeBar = findViewById(R.id.settings_sb_text_size);
        textSizeLabel = findViewById(R.id.settings_tv_text_size);
        soundOpenCheck = findViewById(R.id.settings_cb_sound_open);
        rollSoundLayout = findViewById(R.id.settings_ll_roll_sound);
        rollSoundGroup = findViewById(R.id.settings_rg_roll_sound);
        shakeCheck = findViewById(R.id.settings_cb_shake);
        zoomTextSizeCheck = findViewById(R.id.settings_cb_zoom_textsize);
        showLabelCheck = findViewById(R.id.settings_cb_show_list_label);
        findViewById(R.id.settings_btn_rename_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });
    }

    private void initNameLists() {
        for (int i = 0; i < nameListGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) nameListGroup.getChildAt(i);
            // A button without a saved label shows 名单 plus its 1-based position, e.g. 名单3 for
            // index 2.
            rb.setText(SpUtils.getString("name_list_label" + i, "名单" + (i + 1)));
        }
        // Unlike the other groups, this listener is attached before the restoring check below, so
        // the restore reaches it.
        nameListGroup.setOnCheckedChangeListener(new RadioIndexChangeListener(this));
        // 选中保存的名单，监听器随之显示该页
        nameListGroup.check(nameListGroup.getChildAt(SpUtils.getInt("radio_name_list_index", 0)).getId());
        // By now the listener has set nameListIndex to the restored list. The first list only
        // needs a scroll to the start, and any other list is centred in view. Posting defers the
        // scroll until the current onCreate work has finished.
        if (nameListIndex == 0) {
            nameScroll.post(new ScrollToFirstRunnable(this));
        } else {
            nameScroll.post(new CenterCheckedRunnable(this));
        }
    }

    private void initDrawMode() {
        drawMode = SpUtils.getInt("draw_mode", 0);
        // Only a stored 1 selects weight mode; any other value, including the default 0, selects
        // repeat mode.
        drawModeGroup.check(drawMode == 1 ? R.id.rb_weight_mode : R.id.rb_repeat_mode);
        // Attached after the restore, so setting the saved mode does not invoke it.
        drawModeGroup.setOnCheckedChangeListener(new SlideViewCheckedChangeListener(this));
        repeatCheck.setChecked(SpUtils.getBoolean("checkbox_repeat", false));
        drawModeLayout.getViewTreeObserver().addOnPreDrawListener(new ModeVisibilityPreDrawListener(this));
    }

    private void initSeparator() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"换行", "逗号 \", \"", "空格", "自定义"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        separatorSpinner.setAdapter(adapter);
        separatorSpinner.setSelection(SpUtils.getInt("spinner_separator", 0));
        customSeparatorEdit.setText(SpUtils.getString("custom_separator", ""));
        customSeparatorLayout.getViewTreeObserver().addOnPreDrawListener(new SeparatorVisibilityPreDrawListener(this));
        separatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean show = position == 3;
                // Returns early when the layout already matches, e.g. on the callback Spinner
                // makes for the initial selection or on a switch between two built-in separators.
                if (show == (customSeparatorLayout.getVisibility() == View.VISIBLE)) {
                    return;
                }
                // Built on first use rather than in onCreate, so it takes the height value current
                // at that time.
                if (separatorAnimator == null) {
                    separatorAnimator = new CollapsibleView(customSeparatorLayout, customSeparatorLayoutHeight);
                }
                if (show) {
                    separatorAnimator.expand();
                } else {
                    separatorAnimator.collapse();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initTextSize() {
        // Progress stores size − 12, so the bar spans sizes 12 to MAX_SCREEN_DP. setMax comes
        // first; otherwise SeekBar's default max of 100 would cap a restored size above 112.
        textSizeBar.setMax(ScreenUtils.MAX_SCREEN_DP - 12);
        textSizeBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));
        // The default size 112 gives progress 100; a stored size under 12 gives a negative
        // progress, which SeekBar clamps to 0.
        textSizeBar.setProgress(SpUtils.getInt("max_text_size", 112) - 12);
        // The label is read back from the bar, not from the stored value, so it shows the clamped
        // size; a stored 5, for example, shows 12.
        textSizeLabel.setText(String.valueOf(textSizeBar.getProgress() + 12));
    }

    private void initSound() {
        boolean soundOpen = SpUtils.getBoolean("checkbox_sound_open", true);
        soundOpenCheck.setChecked(soundOpen);
        collapsibleState = soundOpen ? 1 : 0;
        rollSoundLayout.getViewTreeObserver().addOnPreDrawListener(new SettingsPreDrawListener(this));
        soundOpenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collapsibleState = isChecked ? 1 : 0;
                if (soundAnimator == null) {
                    soundAnimator = new CollapsibleView(rollSoundLayout, rollSoundLayoutHeight);
                }
                if (isChecked) {
                    soundAnimator.expand();
                } else {
                    soundAnimator.collapse();
                }
            }
        });
        // The stored index is a child position within rollSoundGroup, the same form saveSettings
        // writes through indexOfChild.
        rollSoundGroup.check(rollSoundGroup.getChildAt(SpUtils.getInt("radio_roll_sound_index", 0)).getId());
        // Attached after the restore, so checking the saved sound does not trigger it.
        rollSoundGroup.setOnCheckedChangeListener(new SettingsCheckListener(this));
    }

    /**
     * 显示第 index 个名单（也就是选中它），先保存正在显示的名单。
     */
    void showPage(int index) {
        // Must run before pageIndex changes, because saveNames writes to the key of pageIndex;
        // otherwise the old text would be saved under the new list.
        saveNames();
        nameListIndex = index;
        pageIndex = index;
        // A list that was never saved shows as empty text, since getStringList returns an empty
        // list.
        namesEdit.setText(StringUtils.join(SpUtils.getStringList("name_list" + index), "\n"));
    }

    /**
     * 保存正在显示的名单：按逗号、全角逗号和换行拆开，去掉空白项。
     */
    private void saveNames() {
        // pageIndex is -1 until the first showPage, when namesEdit holds nothing to save.
        if (pageIndex < 0) {
            return;
        }
        List<String> names = OptionParser.parse(namesEdit.getText().toString());
        // List.equals also compares order, so reordering names counts as a change and sets
        // needReset; an unchanged list writes nothing.
        if (!names.equals(SpUtils.getStringList("name_list" + pageIndex))) {
            SpUtils.put("name_list" + pageIndex, names);
            needReset = true;
        }
    }

    /**
     * 修改当前名单的名称，名称显示在它的按钮上，离开时保存。
     */
    private void showRenameDialog() {
        // Renames the currently selected list; the new name lives only in the button text until
        // saveSettings stores every label.
        RadioButton radioButton = (RadioButton) nameListGroup.getChildAt(nameListIndex);
        MyAlertInputDialog dialog = new MyAlertInputDialog(this);
        dialog.builder();
        dialog.setTitle("修改名单名称");
        dialog.setEditText(radioButton.getText().toString());
        EditText inputEdit = dialog.getContentEditText();
        dialog.setPositiveButton("确认", new ApplyInputResultClickListener(this, dialog, inputEdit, radioButton));
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    private void saveSettings() {
        // Captures edits to the visible list that no list switch has saved yet.
        saveNames();
        for (int i = 0; i < nameListGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) nameListGroup.getChildAt(i);
            SpUtils.put("name_list_label" + i, rb.getText().toString());
        }
        // Compared with the stored index rather than the one at opening, so moving to another list
        // and back leaves needReset unchanged here.
        if (nameListIndex != SpUtils.getInt("radio_name_list_index", 0)) {
            SpUtils.put("radio_name_list_index", nameListIndex);
            needReset = true;
        }
        int mode = drawModeGroup.getCheckedRadioButtonId() == R.id.rb_weight_mode ? 1 : 0;
        // drawMode is the stored value read at opening. A stored 2, for example, is shown as
        // repeat mode, compares as 0 ≠ 2, and is rewritten as 0 with a reset.
        if (mode != drawMode) {
            SpUtils.put("draw_mode", mode);
            needReset = true;
        }
        SpUtils.put("checkbox_repeat", repeatCheck.isChecked());
        SpUtils.put("spinner_separator", separatorSpinner.getSelectedItemPosition());
        SpUtils.put("custom_separator", customSeparatorEdit.getText().toString());
        // Turns progress back into a size: progress 100 stores 112.
        SpUtils.put("max_text_size", textSizeBar.getProgress() + 12);
        SpUtils.put("checkbox_sound_open", soundOpenCheck.isChecked());
        View rollSound = rollSoundGroup.findViewById(rollSoundGroup.getCheckedRadioButtonId());
        SpUtils.put("radio_roll_sound_index", rollSoundGroup.indexOfChild(rollSound));
        SpUtils.put("checkbox_shake", shakeCheck.isChecked());
        SpUtils.put("checkbox_zoom_textsize", zoomTextSizeCheck.isChecked());
        SpUtils.put("checkbox_index_title_display_name_list_label", showLabelCheck.isChecked());
    }

    @Override
    public void onBackPressed() {
        // Goes straight to finish, which saves the settings and sets the result.
        finish();
    }

    /**
     * 标题栏返回（TitleBackListener）和系统返回键都走到这里：保存设置，带结果返回首页。
     */
    @Override
    public void finish() {
        // Because saving happens inside finish, every call to finish persists the settings and
        // sets the result, not only the two back paths.
        saveSettings();
        Intent intent = new Intent();
        intent.putExtra("need_reset", needReset);
        // The caller receives 666 as the result code, and need_reset says whether the names, the
        // selected list or the mode changed.
        setResult(666, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        soundPlayer.release();
        super.onDestroy();
    }
}
