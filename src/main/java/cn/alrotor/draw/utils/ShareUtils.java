/*
 * Builds the plain-text summary of a draw record and sends any text through the system share
 * chooser. formatRecord writes "label: value" lines in a fixed order, and the draw mode decides
 * which count lines appear.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import cn.alrotor.draw.entity.Record;

public class ShareUtils {

    private ShareUtils() {
    }

    /**
     * 一条抽签记录的文字：详情页的各项，再加上备注（有备注时）
     */
    public static String formatRecord(Record record) {
        StringBuilder sb = new StringBuilder();
        // A null date, like the null name strings further down, prints as an empty value rather
        // than "null".
        sb.append("时间: ").append(record.getDate() == null ? "" : record.getDate().trim()).append("\n");
        if (StringUtils.isNotBlank(record.getNameListLabel())) {
            sb.append("名单名称: ").append(record.getNameListLabel().trim()).append("\n");
        } else {
            // The list index is zero-based, so an unlabelled record with index 0 prints as 名单1.
            sb.append("名单名称: ").append("名单").append(record.getNameListIndex() + 1).append("\n");
        }
        // Only mode 1 is shown as the repeat mode. Every other value, including 0 or an unknown
        // one, is shown as the decreasing mode.
        if (record.getDrawMode() == 1) {
            sb.append("抽签模式: ").append("重复模式").append("\n");
        } else {
            sb.append("抽签模式: ").append("递减模式").append("\n");
        }
        sb.append("总数量: ").append(record.getTotalAmount()).append("\n");
        // Totals of all names drawn so far and of remaining names are written only in the
        // decreasing mode.
        if (record.getDrawMode() != 1) {
            sb.append("所有已产生的姓名数量: ").append(record.getAllGeneratedAmount()).append("\n");
            sb.append("所有已产生的姓名: ").append(record.getAllGeneratedNames() == null ? "" : record.getAllGeneratedNames().trim()).append("\n");
            sb.append("剩余的姓名数量: ").append(record.getRemainingAmount()).append("\n");
        }
        sb.append("本次产生的姓名数量: ").append(record.getThisTimeGeneratedAmount()).append("\n");
        // This line has no trailing newline, and the remark is added with a leading one, so the
        // text never ends with a line break.
        sb.append("本次产生的姓名: ").append(record.getThisTimeGeneratedNames() == null ? "" : record.getThisTimeGeneratedNames().trim());
        if (StringUtils.isNotBlank(record.getRemark())) {
            sb.append("\n").append("备注: ").append(record.getRemark().trim());
        }
        return sb.toString();
    }

    /**
     * 以系统分享面板分享文字
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the share target picker appear under the title 分享到.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
