/*
 * Binds each Record to a recycled row through BaseQuickAdapter's convert. The adapter-wide
 * editMode flag decides whether rows show the selection icon, and setEditMode rebinds every row so
 * the change appears at once.
 */
package cn.alrotor.draw.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.alrotor.draw.R;
import cn.alrotor.draw.entity.Record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 历史记录列表：日期、名单标签、本次抽中的姓名、备注（没有备注时隐藏）；
 * 编辑模式下显示选择图标。
 */
public class RecordAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {

    private boolean editMode;

    public RecordAdapter(int layoutResId, List<Record> data) {
        super(layoutResId, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Record item) {
        // A null holder or record leaves the row exactly as its previous binding left it.
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_history_date, item.getDate());
        helper.setText(R.id.tv_history_label, item.getNameListLabel());
        helper.setText(R.id.tv_history_names, item.getThisTimeGeneratedNames());

        String remark = item.getRemark();
        View remarkView = helper.getView(R.id.tv_history_remark);
        if (StringUtils.isEmpty(remark)) {
            // The text is cleared as well as hidden because rows are recycled and would otherwise
            // keep the previous record's remark.
            helper.setText(R.id.tv_history_remark, "");
            remarkView.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_history_remark, remark);
            remarkView.setVisibility(View.VISIBLE);
        }

        ImageView checkedView = helper.getView(R.id.checkedView);
        if (editMode) {
            // The icon follows the record's own selected flag, so a change to that flag shows only
            // after the row is rebound.
            checkedView.setImageResource(item.isSelected() ? R.mipmap.icon_checked : R.mipmap.icon_no_check);
            checkedView.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode the icon is hidden, whatever the record's flag says.
            checkedView.setVisibility(View.GONE);
        }
    }
}
