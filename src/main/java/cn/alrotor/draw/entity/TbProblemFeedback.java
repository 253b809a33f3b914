/*
 * Holds one problem report for Bmob: the report text, device information, a contact string and the
 * time as a BmobDate.
 */
package cn.alrotor.draw.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

public class TbProblemFeedback extends BmobObject {
    /**
     * 问题内容
     */
    private String content;
    /**
     * 提交此问题时的设备信息
     */
    private String deviceInfo;
    /**
     * 联系方式
     */
    private String contact;
    /**
     * 反馈时间
     */
    private BmobDate feedbackTime;

    /**
     * Sets the table name TbProblemFeedback and leaves every field null.
     */
    public TbProblemFeedback() {
        this.setTableName("TbProblemFeedback");
    }

    /**
     * @return 联系方式
     */
    public String getContact() {
        return contact;
    }

    /**
     * @return 问题内容
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 提交此问题时的设备信息
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @return 反馈时间
     */
    public BmobDate getFeedbackTime() {
        return feedbackTime;
    }

    /**
     * 联系方式
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * 问题内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 提交此问题时的设备信息
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 反馈时间
     */
    public void setFeedbackTime(BmobDate feedbackTime) {
        // feedbackTime uses BmobDate, the SDK's date type, rather than the java.util.Date that
        // Record uses.
        this.feedbackTime = feedbackTime;
    }

    /**
     * Assigns content, deviceInfo, contact and feedbackTime in parameter order; none of them is
     * checked, so any may be null.
     */
    public TbProblemFeedback(String content, String deviceInfo, String contact, BmobDate feedbackTime) {
        this.content = content;
        this.deviceInfo = deviceInfo;
        this.contact = contact;
        this.feedbackTime = feedbackTime;
    }
}
