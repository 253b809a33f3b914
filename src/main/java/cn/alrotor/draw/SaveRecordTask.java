/*
 * Builds a record of the current draw from the main activity's fields and stores it through the
 * database helper's createRecord. The creation time is fixed when the task is constructed, not
 * when it runs.
 */
package cn.alrotor.draw;

import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

class SaveRecordTask implements Runnable {
    SaveRecordTask(MainActivity activity, Date createTime) {
        this.activity = activity;
        this.createTime = createTime;
    }

    final MainActivity activity;
    final Date createTime;
    @Override
    public void run() {
        Record record = new Record();
        record.setNameListIndex(activity.nameListIndex);
        record.setNameListLabel(activity.nameListLabel);
        // nameList is read without a null check, so it must be set before the task runs.
        record.setTotalAmount(activity.nameList.size());
        // Only modes other than 1 fill the pool fields: the remaining count, which is 0 for a null
        // pool, and all names drawn so far. Mode 1 leaves these fields at the Record's defaults.
        if (activity.drawMode != 1) {
            if (activity.remainingNames != null) {
                record.setRemainingAmount(activity.remainingNames.size());
            } else {
                record.setRemainingAmount(0);
            }
            if (activity.allGeneratedNames != null && activity.allGeneratedNames.size() > 0) {
                // Names are joined with a comma and a space, so ["A", "B"] is stored as "A, B".
                record.setAllGeneratedNames(StringUtils.join(activity.allGeneratedNames, ", "));
                record.setAllGeneratedAmount(activity.allGeneratedNames.size());
            } else {
                record.setAllGeneratedNames("");
                record.setAllGeneratedAmount(0);
            }
            record.setRemainingNames("");
        }

        // thisTimeNames is also read without a null check and must be set beforehand.
        record.setThisTimeGeneratedAmount(activity.thisTimeNames.size());
        record.setThisTimeGeneratedNames(StringUtils.join(activity.thisTimeNames, ", "));
        record.setDate(activity.drawDate);
        record.setCreateTime(createTime);
        record.setDrawMode(activity.drawMode);
        DatabaseHelper.getInstance().createRecord(record);
    }
}
