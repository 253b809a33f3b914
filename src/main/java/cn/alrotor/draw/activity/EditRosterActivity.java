/*
 * Edits a roster, meaning a title plus a list of options, which is either loaded by the id extra
 * or created empty. Submitting from the title bar goes through a permission check, and the granted
 * path, whether immediate or via onRequestPermissionsResult, calls saveRoster. saveRoster requires
 * a title and parses options with the same OptionParser that drives the live counter. More than 35
 * options need a VALID PaymentChecker status; otherwise a payment dialog appears, and its positive
 * button opens PaymentMethodActivity2. A successful save updates or inserts through
 * DatabaseHelper, returns RESULT_OK and finishes.
 */
package cn.alrotor.draw.activity;

import util.OptionParser;
import util.PaymentChecker;
import cn.alrotor.app.libcommon.utils.ToastUtils;

import helper.PermissionUtils;

import dialog.PaymentDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.alrotor.app.alipay.activity.PaymentMethodActivity2;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.R;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Roster;
import cn.alrotor.draw.utils.BaseActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditRosterActivity extends BaseActivity implements PaymentDialog.OnDialogClickListener {
    /**
     * This stays null until initData, which always leaves a roster in place. An id of 0 marks a
     * roster not yet stored.
     */
    private Roster roster = null;
    private CommonTitleView titleView;
    private EditText titleEdit, optionsEdit;
    private TextView countView;

    private final PaymentChecker paymentChecker = new PaymentChecker(this);

    private void initData() {
        Log.d(this.getClass().getSimpleName(), "initData: ");
        // The id arrives as a string extra, so a non-numeric value such as "abc" makes
        // Long.parseLong throw.
        String rid = getIntent().getStringExtra("id");
        Log.d(this.getClass().getSimpleName(), "initData: id = " + rid);
        if (rid != null) {
            roster = DatabaseHelper.getInstance().selectRosterById(Long.parseLong(rid));
        }
        Log.d(this.getClass().getSimpleName(), "initData: roster = " + roster);
        // A missing id or a failed lookup both fall back to a new roster, which saveRoster will
        // insert.
        if (roster == null) {
            roster = new Roster();
        }
        // A non-zero id means a stored roster: the screen switches to edit mode and prefills the
        // options joined by ", ".
        if (roster != null && roster.getId() != 0) {
            titleView.setTvTitle("修改名单");
            titleEdit.setText(roster.getTitle());
            countView.setText(getResources().getString(R.string.format_roster_count, roster.getOptionList().size()));
            optionsEdit.setText(StringUtils.join(roster.getOptionList(), ", "));
        } else {
            titleView.setTvTitle("新增名单");
            countView.setText(getResources().getString(R.string.format_roster_count, 0));
            optionsEdit.setText("");
        }
    }

    private void initViews() {
        Log.d(this.getClass().getSimpleName(), "initViews: ");
        titleView = findViewById(R.id.cacheView);
        titleEdit = findViewById(R.id.et_roster_title);
        optionsEdit = findViewById(R.id.et_roster_options);
        countView = findViewById(R.id.tv_roster_option_count);
    }

    private void initListeners() {
        Log.d(this.getClass().getSimpleName(), "initListener: ");
        titleView.setOnCommonTitleBackClickListener(this::finish);
        // The submit button does not save directly; it goes through the permission check first.
        titleView.setOnCommonTitleTxSubmitClickListener(this::checkPermissionAndSubmit);

        optionsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is reparsed on every edit, so the counter shows the same count
                // that saveRoster later compares with 35.
                List<String> options = OptionParser.parse(s.toString());
                countView.setText(getResources().getString(R.string.format_roster_count, options.size()));
            }
        });
    }

    private void checkPermissionAndSubmit(){
        PermissionUtils.checkPermission(this, this::saveRoster);
    }

    /*
     * 保存名单；选项超过35个时需要有效的付费状态
     */
    private void saveRoster() {
        if (roster != null) {
            String title = titleEdit.getText().toString();
            // StringUtils.isEmpty rejects only an empty string, so a title of spaces such as "  "
            // passes.
            if (StringUtils.isEmpty(title)) {
                ToastUtils.show("请输入名单标题");
                return;
            }

            String newText = optionsEdit.getText().toString();
            List<String> options = OptionParser.parse(newText);
            // Up to 35 options save freely, while 36 or more require VALID status. Any other
            // status blocks the save, but a dialog is shown only for NEVER_PAID and EXPIRED.
            if (options != null && options.size() > 35) {
                PaymentChecker.Status status = paymentChecker.getStatus();
                if (status != PaymentChecker.Status.VALID) {
                    if (status == PaymentChecker.Status.NEVER_PAID) {
                        String message = "名单内选项总数量小于或等于35" +
                                "可以免费使用，总数量大于35是收费功能。\n" +
                                "只需支付10元，" +
                                "即可获得收费功能一年的使用权限，即可在一年内无限制使用APP所有功能";
                        showPaymentDialog("支付提示", message);
                    } else if (status == PaymentChecker.Status.EXPIRED) {
                        String message = "名单内选项总数量小于或等于35" +
                                "可以免费使用，总数量大于35是收费功能。\n" +
                                "当前收费功能已过期（已满一年），只需支付10元即可续费，" +
                                "即可获得收费功能一年的使用权限，即可在一年内无限制使用APP所有功能";
                        showPaymentDialog("收费功能过期提示", message);
                    }
                    return;
                }
            }

            // The roster fields are changed only after validation passes, so a rejected save
            // leaves the loaded roster untouched.
            roster.setTitle(title);
            roster.setOptionList(options);
            long now = System.currentTimeMillis();
            // An existing roster gets only a new update time, and the "update_roster" event is
            // posted for observers. A new roster gets equal create and update times, and no event
            // is posted.
            if (roster.getId() != 0) {
                roster.setUpdateTime(now);
                DatabaseHelper.getInstance().updateRosterById(roster);
                LiveEventBus.get("update_roster").post(true);
            } else {
                roster.setCreateTime(now);
                roster.setUpdateTime(now);
                DatabaseHelper.getInstance().insertRoster(roster);
            }
            // An empty result intent with RESULT_OK tells the caller that a save happened.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void showPaymentDialog(String title, String message) {
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose a
        // button. show receives this activity, which implements
        // PaymentDialog.OnDialogClickListener.
        PaymentDialog.builder()
                .setStyle(1)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText("立即支付")
                .setNegativeText("取消")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roster_edit);
        // initData fills these views, so they must be bound first.
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is forwarded with saveRoster as the callback, so the save resumes
        // once access is granted.
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, this::saveRoster);
    }

    @Override
    public void onPositiveClick(View view, int value) {
        // The editor stays on the back stack with its text intact, so after paying the user can
        // submit again.
        Intent intent = new Intent(this, PaymentMethodActivity2.class);
        startActivity(intent);
    }

    @Override
    public void onNegativeClick(View view, int value) {

    }
}
