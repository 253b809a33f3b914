/*
 * Holds one crash entry for the Bmob table TbCrash: a device ID, the crash log text and the time
 * as a BmobDate.
 */
package cn.alrotor.draw.exception;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

public class TbCrash extends BmobObject {
    /**
     * 安卓设备ID
     */
    private String androidId;
    /**
     * 崩溃日志
     */
    private String crashMessage;
    /**
     * 崩溃时间
     */
    private BmobDate crashTime;

    /**
     * Only sets the table name; the three fields stay null until their setters run.
     */
    public TbCrash() {
        this.setTableName("TbCrash");
    }

    /**
     * @return 安卓设备ID
     */
    public String getAndroidId() {
        return androidId;
    }

    /**
     * @return 崩溃日志
     */
    public String getCrashMessage() {
        return crashMessage;
    }

    /**
     * @return 崩溃时间
     */
    public BmobDate getCrashTime() {
        return crashTime;
    }

    /**
     * 安卓设备ID
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * 崩溃日志
     */
    public void setCrashMessage(String crashMessage) {
        this.crashMessage = crashMessage;
    }

    /**
     * 崩溃时间
     */
    public void setCrashTime(BmobDate crashTime) {
        this.crashTime = crashTime;
    }

    /**
     * Copies all three values and sets the same table name, so an instance from either constructor
     * targets TbCrash.
     */
    public TbCrash(String androidId, String crashMessage, BmobDate crashTime) {
        this.androidId = androidId;
        this.crashMessage = crashMessage;
        this.crashTime = crashTime;
        this.setTableName("TbCrash");
    }
}
