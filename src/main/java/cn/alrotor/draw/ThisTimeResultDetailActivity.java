/*
 * Shows one draw record as multi-line text whose font size the user can change. onCreate finds the
 * views and applies the saved size, wires the title bar and zoom buttons, then builds the text
 * from the record passed in through IntentDataHolder. The same text is kept in resultText for the
 * action sheet's copy and share items. A third sheet item toggles the hidden zoom controls. Each
 * zoom step changes the size by one sp between 12 and ScreenUtils.MAX_SCREEN_DP and saves it under
 * a single preference key.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.IntentDataHolder;
import cn.alrotor.draw.utils.ScreenUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Result detail page.
 *
 */
public class ThisTimeResultDetailActivity extends BaseActivity implements CommonTitleView.OnCommonTitleBackClickListener, CommonTitleView.OnCommonTitleIconSubClickListener {
    private CommonTitleView mTitleView;
    private TextView resultTextView;
    /**
     * zoomControls and resultText are package-private so the separate sheet listeners can reach
     * them.
     */
    ZoomControls zoomControls;
    /**
     * Starts empty so that copy and share do nothing when no record arrives.
     */
    String resultText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_time_result_detail);
        findViews();
        bindListeners();

        /*
         Render the record details.
         */
        loadRecordDetails();
    }

    private void loadRecordDetails() {
        // A null record leaves both the text view and resultText unchanged.
        Record record = (Record) IntentDataHolder.getFromActivity(this);

        if (null != record) {
            StringBuilder stringBuilder = new StringBuilder();

                // Every labelled line ends in a newline except the last. Null strings print as
                // empty text and other strings are trimmed.
                stringBuilder.append("时间: ").append(record.getDate() == null ? "" : record.getDate().trim()).append("\n");
                if (StringUtils.isNotBlank(record.getNameListLabel())) {
                    stringBuilder.append("名单名称: ").append(record.getNameListLabel().trim()).append("\n");
                } else {
                    // Without a label, the list is named by its one-based position, so index 0 is
                    // shown as list 1.
                    stringBuilder.append("名单名称: ").append("名单" + (record.getNameListIndex() + 1)).append("\n");
                }
                // Mode 1 is shown as repeat mode, and every other value as decrementing mode.
                switch (record.getDrawMode()) {
                    case 1:
                        stringBuilder.append("抽签模式: ").append("重复模式").append("\n");
                        break;
                    default:
                        stringBuilder.append("抽签模式: ").append("递减模式").append("\n");
                        break;
                }

                stringBuilder.append("总数量: ").append(record.getTotalAmount()).append("\n");
                // Pool figures are printed only for modes other than 1, matching the fields
                // SaveRecordTask fills in.
                if (record.getDrawMode() != 1) {
                    stringBuilder.append("所有已产生的姓名数量: ").append(record.getAllGeneratedAmount()).append("\n");
                    stringBuilder.append("所有已产生的姓名: ").append(record.getAllGeneratedNames() == null ? "" : record.getAllGeneratedNames().trim()).append("\n");
                    stringBuilder.append("剩余的姓名数量: ").append(record.getRemainingAmount()).append("\n");
                }
                stringBuilder.append("本次产生的姓名数量: ").append(record.getThisTimeGeneratedAmount()).append("\n");
                stringBuilder.append("本次产生的姓名: ").append(record.getThisTimeGeneratedNames() == null ? "" : record.getThisTimeGeneratedNames().trim());

            resultTextView.setText(stringBuilder.toString());
            resultText = stringBuilder.toString();
        }
    }

    private void bindListeners() {
        mTitleView.setOnCommonTitleBackClickListener(this);
        mTitleView.setOnCommonTitleIconSubClickListener(this);
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener());
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener());
    }

    private void findViews() {
        mTitleView = findViewById(R.id.page_title);
        resultTextView = findViewById(R.id.tv_result_detail);
        zoomControls = findViewById(R.id.main_record_zoom);
        // The saved size defaults to 14 sp. It is applied first, then the controls are hidden and
        // their buttons are enabled to match it.
        int resultCustomSp = SpUtils.getInt("this_time_result_detail_text_size", 14);
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resultCustomSp);
        zoomControls.setVisibility(View.GONE);
        updateZoomControls(resultCustomSp);
    }

    private class ZoomInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The size is read back from pixels as sp and stepped up by one. For example, 14
            // becomes 15, which is applied and saved only if it does not exceed MAX_SCREEN_DP.
            int resultCustomSp = ScreenUtils.pxToSp(ThisTimeResultDetailActivity.this, resultTextView.getTextSize()) + 1;
            updateZoomControls(resultCustomSp);

            if (resultCustomSp <= ScreenUtils.MAX_SCREEN_DP) {
                resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resultCustomSp);
                SpUtils.put("this_time_result_detail_text_size", resultCustomSp);
            }
        }
    }

    private class ZoomOutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stepping down stops at 12 sp. From 13, a tap gives 12, which is applied and saved,
            // and the zoom-out button is then disabled.
            int resultCustomSp = ScreenUtils.pxToSp(ThisTimeResultDetailActivity.this, resultTextView.getTextSize()) - 1;
            updateZoomControls(resultCustomSp);

            if (resultCustomSp >= 12) {
                resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resultCustomSp);
                SpUtils.put("this_time_result_detail_text_size", resultCustomSp);
            }
        }
    }

    @Override
    public void onCommonTitleBackClick() {
        finish();
    }

    @Override
    public void onCommonTitleIconSubClick() {
        // The three sheet items copy the result, share it, and toggle the zoom controls. Each is
        // handled by its own listener that holds this activity.
        new ActionSheetDialog(ThisTimeResultDetailActivity.this).builder().addSheetItem("复制 本次结果", null, new CopyResultClickListener(this)).addSheetItem("分享 本次结果", null, new ShareResultClickListener(this)).addSheetItem("修改 字体大小", null, new ToggleZoomClickListener(this)).show();
    }

    /**
     * At or above the maximum only zoom-out stays enabled. At or below 12 only zoom-in stays
     * enabled. In between, both are enabled.
     */
    private void updateZoomControls(int currentSp) {
        if (currentSp >= ScreenUtils.MAX_SCREEN_DP) {
            zoomControls.setIsZoomInEnabled(false);
            zoomControls.setIsZoomOutEnabled(true);
        } else if (currentSp <= 12) {
            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(false);
        } else {
            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(true);
        }
    }
}
