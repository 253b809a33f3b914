/*
 * Shows the about screen and routes its taps. The back arrow in the title finishes the activity.
 * Two entries hand off to QqHelper, and a third copies a fixed phone number to the clipboard and
 * confirms with a toast that names it. The activity is both the click listener and the title-back
 * listener, so every tap is routed through onClick.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.ClipboardUtils;
import cn.alrotor.draw.utils.QqHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, CommonTitleView.OnCommonTitleBackClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        CommonTitleView titleView = findViewById(R.id.title_view);
        // The back arrow in the title closes this screen through onCommonTitleBackClick.
        titleView.setOnCommonTitleBackClickListener(this);
        findViewById(R.id.contactQQ).setOnClickListener(this);
        findViewById(R.id.joinQQGroup).setOnClickListener(this);
        findViewById(R.id.mobile_copy).setOnClickListener(this);

    }

    @Override
    public void onCommonTitleBackClick() { finish(); }


    @Override
    public void onClick(View v) {

        // Views are told apart by id. Any id not listed falls to default and is ignored.
        switch (v.getId()) {

            case R.id.contactQQ:
                QqHelper.contactQqService(this);
                break;
            case R.id.joinQQGroup:

                QqHelper.joinQqGroup(this);
                break;

            case R.id.mobile_copy:
                final String mobile = "13800000000";

                ClipboardUtils.copyText(mobile);
                ToastUtils.showShortSafe("手机号码(" + mobile + ")已复制到剪贴板，到微信中添加好友");

                break;
            default:
                break;
        }
    }

}
