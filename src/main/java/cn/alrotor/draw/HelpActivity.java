/*
 * Shows the help layout and hands the title's back-arrow tap to a HelpTitleBackListener built with
 * this activity.
 */
package cn.alrotor.draw;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.utils.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        CommonTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnCommonTitleBackClickListener(new HelpTitleBackListener(this));

    }

}
