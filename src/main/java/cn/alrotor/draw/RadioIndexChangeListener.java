/*
 * Maps the checked button in the settings name-list strip to a zero-based page: the first through
 * eighth list buttons show pages 0 to 7.
 */
package cn.alrotor.draw;

import android.widget.RadioGroup;

import cn.alrotor.draw.utils.LogUtil;

class RadioIndexChangeListener implements RadioGroup.OnCheckedChangeListener {
    RadioIndexChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every change is logged with the raw checked id before it is mapped.
        LogUtil.info("msg", "checkedId=" + checkedId);
        // For example, checking the third button calls showPage(2). Any other id falls through and
        // leaves the page unchanged, including the -1 a RadioGroup reports when its selection is
        // cleared.
        switch (checkedId) {
            case R.id.rb_name_list_1:
                activity.showPage(0);
                break;
            case R.id.rb_name_list_2:
                activity.showPage(1);
                break;
            case R.id.rb_name_list_3:
                activity.showPage(2);
                break;
            case R.id.rb_name_list_4:
                activity.showPage(3);
                break;
            case R.id.rb_name_list_5:
                activity.showPage(4);
                break;
            case R.id.rb_name_list_6:
                activity.showPage(5);
                break;
            case R.id.rb_name_list_7:
                activity.showPage(6);
                break;
            case R.id.rb_name_list_8:
                activity.showPage(7);
                break;
        }
    }
}
