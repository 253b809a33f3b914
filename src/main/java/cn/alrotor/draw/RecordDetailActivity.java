/*
 * Shows one record as formatted text. The record is taken first from IntentDataHolder, then
 * re-read from DatabaseHelper so the screen reflects the latest stored state. A "refresh" event
 * from EventBus repeats that re-read, which is how a remark saved in RecordRemarkActivity reaches
 * this screen. The title icon opens an action sheet whose items are handled by separate listener
 * classes that are given this activity. Text size is kept in SpUtils under record_detail_text_size
 * and changed with zoom controls that start hidden, bounded by 12 and ScreenUtils.MAX_SCREEN_DP.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.EventBusUtils;
import cn.alrotor.draw.utils.IntentDataHolder;
import cn.alrotor.draw.utils.ScreenUtils;
import cn.alrotor.draw.utils.ShareUtils;

import com.hb.dialog.myDialog.ActionSheetDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDetailActivity extends BaseActivity
        implements CommonTitleView.OnCommonTitleBackClickListener, CommonTitleView.OnCommonTitleIconSubClickListener {
    private CommonTitleView titleView;
    private TextView contentView;
    ZoomControls zoomControls;
    Record record;
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        EventBusUtils.registerIfNeeded(this);
        initViews();
        bindListeners();
        loadRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            contentView.clearComposingText();
            contentView.setText("");
        }
        // Unregisters so no further refresh events reach the destroyed screen.
        EventBusUtils.unregisterIfNeeded(this);
    }

    @Override
    public void onCommonTitleBackClick() {
        finish();
    }

    @Override
    public void onCommonTitleIconSubClick() {
        new ActionSheetDialog(this).builder()
                .addSheetItem("复制 本条记录", null, new DetailCopyListener(this))
                .addSheetItem("分享 本条记录", null, new DetailShareListener(this))
                .addSheetItem("备注 本条记录", null, new RemarkEditListener(this))
                .addSheetItem("删除 本条记录", null, new DetailMenuListener(this))
                .addSheetItem("修改 字体大小", null, new DetailToggleMenuListener(this))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        if ("refresh".equals(str)) {
            refreshContent();
        }
    }

    private void refreshContent() {
        if (checkRecordExists(record)) {
            return;
        }
        // 数据库拿最新的值刷新界面
        record = DatabaseHelper.getInstance().selectRecordById(record.getId());
        // A row deleted since loading gives null here and record becomes null, so any later
        // refresh stops at the first check.
        if (checkRecordExists(record)) {
            return;
        }
        // The shown text is the output of ShareUtils.formatRecord, the same text the list screen
        // copies and shares.
        content = ShareUtils.formatRecord(record);
        contentView.setText(content);
    }

    private void loadRecord() {
        // In the end only the id of the passed record matters, because refreshContent replaces it
        // with the database copy.
        record = (Record) IntentDataHolder.getFromActivity(this);
        if (checkRecordExists(record)) {
            return;
        }
        refreshContent();
    }

    private void initViews() {
        titleView = findViewById(R.id.view_common_title);
        contentView = findViewById(R.id.tv_content);
        zoomControls = findViewById(R.id.zoomControls);
        // Restores the saved size, defaulting to 14 sp, and sets the zoom buttons to match before
        // any click.
        int textSize = SpUtils.getInt("record_detail_text_size", 14);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        zoomControls.setVisibility(View.GONE);
        updateZoomState(textSize);
    }

    private void bindListeners() {
        titleView.setOnCommonTitleBackClickListener(this);
        titleView.setOnCommonTitleIconSubClickListener(this);
        zoomControls.setOnZoomInClickListener(new ZoomInListener());
        zoomControls.setOnZoomOutClickListener(new ZoomOutListener());
    }

    private void updateZoomState(int textSize) {
        // Zoom-in is disabled at MAX_SCREEN_DP or above and zoom-out at 12 or below, while sizes
        // in between enable both; for example, 12 allows only zoom-in.
        if (textSize >= ScreenUtils.MAX_SCREEN_DP) {
            zoomControls.setIsZoomInEnabled(false);
            zoomControls.setIsZoomOutEnabled(true);
        } else if (textSize <= 12) {
            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(false);
        } else {
            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(true);
        }
    }

    public boolean checkRecordExists(Object object) {
        if (object == null) {
            ToastUtils.show("此条记录不存在或已被删除！");
            return true;
        }
        return false;
    }

    private class ZoomInListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the shown size back from the view in pixels and converts it to sp, so each
            // step starts from what is displayed rather than from the stored value.
            int textSize = ScreenUtils.pxToSp(RecordDetailActivity.this, contentView.getTextSize());
            textSize = textSize + 1;
            updateZoomState(textSize);
            // Past the maximum, only the buttons are updated and the size stays as it was.
            if (textSize <= ScreenUtils.MAX_SCREEN_DP) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                SpUtils.put("record_detail_text_size", textSize);
            }
        }
    }

    private class ZoomOutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int textSize = ScreenUtils.pxToSp(RecordDetailActivity.this, contentView.getTextSize());
            textSize = textSize - 1;
            updateZoomState(textSize);
            // From 12 the computed 11 only disables zoom-out, so the size never goes below 12 sp.
            if (textSize >= 12) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                SpUtils.put("record_detail_text_size", textSize);
            }
        }
    }

}
