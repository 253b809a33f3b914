/*
 * Edits the remark of one record passed through IntentDataHolder. Typing is limited to 1000
 * characters and 30 lines by rewriting the text inside onTextChanged. Submitting writes the remark
 * through DatabaseHelper and, on success, posts "refresh" so the list and detail screens reload
 * the record before this screen closes. An empty remark is stored as null.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.EventBusUtils;
import cn.alrotor.draw.utils.IntentDataHolder;

public class RecordRemarkActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, CommonTitleView.OnCommonTitleBackClickListener,
        CommonTitleView.OnCommonTitleTxSubmitClickListener {
    private CommonTitleView titleView;
    private EditText remarkEdit;
    private TextView countText;
    private Record record;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_remark);
        initViews();
        bindListeners();
        loadRemark();
    }

    private void loadRemark() {
        record = (Record) IntentDataHolder.getFromActivity(this);
        if (checkRecordExists(record)) {
            return;
        }
        // A null or empty remark shows an empty field.
        if (StringUtils.isNotEmpty(record.getRemark())) {
            remarkEdit.setText(record.getRemark());
        } else {
            remarkEdit.setText("");
        }
    }

    private void bindListeners() {
        titleView.setOnCommonTitleBackClickListener(this);
        titleView.setOnCommonTitleTxSubmitClickListener(this);
        remarkEdit.addTextChangedListener(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.view_common_title);
        remarkEdit = findViewById(R.id.et_remark);
        countText = findViewById(R.id.txt_count);
    }

    @Override
    public void onCommonTitleBackClick() {
        finish();
    }

    @Override
    public void onCommonTitleTxSubmitClick() {
        saveRemark();
    }

    private void saveRemark() {
        if (checkRecordExists(record)) {
            return;
        }
        String remark = remarkEdit.getText().toString();
        // Empty input clears the remark to null rather than storing an empty string.
        if (StringUtils.isNotEmpty(remark)) {
            record.setRemark(remark);
        } else {
            record.setRemark(null);
        }
        // A returned row count of 0 counts as failure and keeps this screen open.
        int row = DatabaseHelper.getInstance().updateRemarkById(record);
        if (row > 0) {
            ToastUtils.show("备注提交成功！");
            // The list and detail screens handle this event by re-reading the record from the
            // database.
            EventBusUtils.post("refresh");
            finish();
        } else {
            ToastUtils.show("备注提交失败！");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Above 1000 characters the text is cut to its first 1000; pasting up to 1012, for
        // example, keeps 1000 and the toast reports 12. setText calls this method again with the
        // shorter text, which then updates the counter.
        int length = s.length();
        if (length <= 1000) {
            countText.setText(length + "/1000字");
        } else {
            remarkEdit.setText(remarkEdit.getText().toString().substring(0, 1000));
            try {
                // Moves the cursor to the end after the rewrite; any exception from setSelection
                // is ignored.
                remarkEdit.setSelection(remarkEdit.getText().length());
            } catch (Exception e) {

            }

            ToastUtils.show("文字被截取,因为文字已经超出最大限制(" + (length - 1000) + "个)!");
        }
        // Above 30 lines one character is removed. With no selected range and the cursor inside
        // the text, it is the character before the cursor; for example, a cursor at 5 in "abcdefg"
        // gives "abcdfg". Otherwise the last character is removed. setText calls this method again
        // with the shorter text.
        if (remarkEdit.getLineCount() > 30) {
            String string = s.toString();
            int cursorPos = remarkEdit.getSelectionStart();
            if (cursorPos != remarkEdit.getSelectionEnd()) {
                string = s.subSequence(0, s.length() - 1).toString();
            } else {
                if (cursorPos < string.length() && cursorPos >= 1) {
                    string = string.substring(0, cursorPos - 1) + string.substring(cursorPos);
                } else {
                    string = s.subSequence(0, s.length() - 1).toString();
                }
            }
            remarkEdit.setText(string);
            remarkEdit.setSelection(remarkEdit.getText().length());
            ToastUtils.show("文字被截取,因为文字已经超出最大行数!");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
    }

    public boolean checkRecordExists(Object object) {
        if (object == null) {
            ToastUtils.show("此条记录不存在或已被删除！");
            return true;
        }
        return false;
    }

}
