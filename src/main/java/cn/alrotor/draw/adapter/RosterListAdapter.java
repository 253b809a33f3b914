/*
 * Binds each Roster to a draggable list row: its title, a count of its options formatted through a
 * string resource, and a check mark shown only for the roster whose id matches the one saved under
 * the "selected_roster_id" preference. Taps on the more icon are registered as child clicks, so
 * the host's child-click listener receives them instead of the row click.
 */
package cn.alrotor.draw.adapter;

import cn.alrotor.app.libcommon.utils.SpUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrotor.draw.R;
import cn.alrotor.draw.entity.Roster;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RosterListAdapter extends BaseItemDraggableAdapter<Roster, BaseViewHolder> {
    public RosterListAdapter(int layoutResId, List<Roster> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Roster item) {
        if (helper == null) {
            return;
        }
        TextView nameView = helper.getView(R.id.item_name_tv);
        if (nameView != null) {
            nameView.setText(item != null && item.getTitle() != null ? item.getTitle() : "");
        }
        TextView countView = helper.getView(R.id.item_count_tv);
        if (countView != null) {
            // A missing item or a null option list counts as zero instead of failing.
            int count = item != null && item.getOptionList() != null ? item.getOptionList().size() : 0;
            countView.setText(mContext.getResources().getString(R.string.roster_name_count_format, count));
        }
        ImageView selectedView = helper.getView(R.id.item_selected_iv);
        if (selectedView != null) {
            // -1 is the default when nothing has been saved, so then no row shows the mark; the
            // preference is read again on every bind.
            long selectedRosterId = SpUtils.getLong("selected_roster_id", -1L);
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
            selectedView.setVisibility(selectedRosterId != -1L && item != null && item.getId() == selectedRosterId ? View.VISIBLE : View.INVISIBLE);
        }
        //设置iv_more 的点击事件
        helper.addOnClickListener(R.id.iv_more);
    }
}
