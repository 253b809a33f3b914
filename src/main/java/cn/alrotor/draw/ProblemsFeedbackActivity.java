/*
 * Collects feedback text and an optional contact. On submit it shows loading and saves a
 * TbProblemFeedback carrying the device details and current time, with FeedbackSaveCallback
 * handling the result. The activity is its own text watcher, holding the input to 1000 characters
 * and 30 lines while the user types. It is also the click listener for submit and the two QqHelper
 * buttons.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.entity.TbProblemFeedback;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.DeviceInfo;
import cn.alrotor.draw.utils.QqHelper;
import cn.bmob.v3.datatype.BmobDate;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 问题反馈
 */
public class ProblemsFeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private CommonTitleView titleView;
    private EditText contentInput;
    private TextView countText;
    private Button submitButton;
    private Button contactQqButton;
    private Button joinQqGroupButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        // findViews must run first, because bindListeners dereferences every field it fills.
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
    }

    private void bindListeners() {
        titleView.setOnCommonTitleBackClickListener(new FeedbackBackListener(this));
        contentInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        contactQqButton.setOnClickListener(this);
        joinQqGroupButton.setOnClickListener(this);
    }

    private void findViews() {
        titleView = findViewById(R.id.title_view);
        contentInput = findViewById(R.id.content_input);
        countText = findViewById(R.id.count_text);
        submitButton = findViewById(R.id.tvSubmitFeedback);
        contactQqButton = findViewById(R.id.btnContactQQ);
        joinQqGroupButton = findViewById(R.id.btnJoinQQGroup);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvSubmitFeedback:
                // The input is trimmed, so text made only of spaces or line breaks counts as blank
                // and is rejected before loading shows.
                String content = contentInput.getText().toString().trim();

                if (StringUtils.isBlank(content)) {
                    ToastUtils.showShort("请输入您遇到的问题、意见、建议");
                    return;
                }
                showLoading();

                // The contact is read only at submit time and is sent even when empty.
                String contact = ((EditText) findViewById(R.id.qq)).getText().toString().trim();

                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());

                TbProblemFeedback problemFeedback = new TbProblemFeedback(content, deviceInfo.toString(), contact, new BmobDate(new Date()));

                problemFeedback.save(new FeedbackSaveCallback(this));
                break;
            case R.id.btnContactQQ:
                QqHelper.contactQqService(this);
                break;
            case R.id.btnJoinQQGroup:
                QqHelper.joinQqGroup(this);
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // At 1000 characters or fewer, the counter shows e.g. 250/1000字. A paste reaching 1005
        // cuts the text to its first 1000 characters, moves the caret to the end and toasts that 5
        // were removed.
        final int length = s.length();

        if (length <= 1000) {
            countText.setText(length + "/1000字");
        } else {
            // setText fires this watcher again, and that nested call sees 1000 characters and
            // refreshes the counter.
            contentInput.setText(contentInput.getText().toString().substring(0, 1000));
            try {
                // An exception from moving the caret is swallowed, so the toast still appears.
                contentInput.setSelection(contentInput.getText().length());
            } catch (Exception e) {
            }
            ToastUtils.showShort("文字被截取,因为文字已经超出最大限制" + "(" + (length-1000)+ "个)" + "!");
        }

        // Beyond 30 lines, one character is dropped. With a single caret at i, where 1 <= i <
        // length, the character at i-1 goes: caret 10 in 50 characters keeps 0..8 and 10..49. With
        // a selection, or a caret at 0 or at the end, the last character goes.
        if (contentInput.getLineCount() > 30) {
            int selStartIndex;
            CharSequence tempEt;
            String inputStr = s.toString();
            selStartIndex = contentInput.getSelectionStart();
            if (selStartIndex == contentInput.getSelectionEnd() && selStartIndex < inputStr.length() && selStartIndex >= 1) {
                String str1 = inputStr.substring(0, selStartIndex - 1);
                String str2 = inputStr.substring(selStartIndex);
                tempEt = str1 + str2;
            } else {
                tempEt = inputStr.substring(0, s.length() - 1);
            }
            contentInput.setText(tempEt);
            // The caret is moved to the end even when the removed character was mid-text.
            contentInput.setSelection(contentInput.getText().length());
            ToastUtils.showShortSafe("文字被截取,因为文字已经超出最大行数!");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
