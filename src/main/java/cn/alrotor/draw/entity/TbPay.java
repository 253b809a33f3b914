/*
 * Describes one payment entry for the Bmob table named TbPay: the device ID, the reason, the
 * payment details, a snapshot of the settings as text, and the time as a BmobDate.
 */
package cn.alrotor.draw.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

public class TbPay extends BmobObject {
    /**
     * 安卓设备ID
     */
    private String androidId;
    /**
     * 支付缘由
     */
    private String payReason;
    /**
     * 支付信息
     */
    private String payInfo;
    /**
     * 所有设置
     */
    private String allSettings;
    /**
     * 支付时间
     */
    private BmobDate payTime;

    /**
     * Only sets the table name, leaving all five fields null for the setters to fill.
     */
    public TbPay() {
        this.setTableName("TbPay");
    }

    /**
     * @return 所有设置
     */
    public String getAllSettings() {
        return allSettings;
    }

    /**
     * @return 安卓设备ID
     */
    public String getAndroidId() {
        return androidId;
    }

    /**
     * @return 支付信息
     */
    public String getPayInfo() {
        return payInfo;
    }

    /**
     * @return 支付缘由
     */
    public String getPayReason() {
        return payReason;
    }

    /**
     * @return 支付时间
     */
    public BmobDate getPayTime() {
        return payTime;
    }

    /**
     * 所有设置
     */
    public void setAllSettings(String allSettings) {
        // allSettings is a single String, and the caller decides how the settings are packed into
        // it.
        this.allSettings = allSettings;
    }

    /**
     * 安卓设备ID
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * 支付信息
     */
    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 支付缘由
     */
    public void setPayReason(String payReason) {
        this.payReason = payReason;
    }

    /**
     * 支付时间
     */
    public void setPayTime(BmobDate payTime) {
        this.payTime = payTime;
    }

    /**
     * Fills all five fields in one call and then sets the same table name as the no-argument
     * constructor, so instances from either constructor target TbPay.
     */
    public TbPay(String androidId, String payReason, String payInfo, String allSettings, BmobDate payTime) {
        this.androidId = androidId;
        this.payReason = payReason;
        this.payInfo = payInfo;
        this.allSettings = allSettings;
        this.payTime = payTime;
        this.setTableName("TbPay");
    }
}
