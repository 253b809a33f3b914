/*
 * Serializable configuration record holding several groups of values. It carries update details: a
 * forced-update flag, a message, a newer version code and download links. It also holds charging
 * terms (whether to charge, price, contact info and trial days), share text, a package name, an id
 * and timestamps. Every field is a nullable wrapper type with plain accessors. Only the version
 * code getter replaces null with a default.
 */
package cn.alrotor.draw.entity;

import java.io.Serializable;
import java.util.Date;

public class TbDrawConfig implements Serializable {
    /**
     * A fixed serial version stops deserialization from failing on a recomputed default id after
     * compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * Boxed Boolean, so null means unset; unboxing it directly, for example in an if condition,
     * throws NullPointerException.
     */
    private Boolean isForceUpdate;

    private String updateMessage;

    private Date createTime;

    private Date updateTime;

    private Integer newVersionCode;

    private String downloadUrl;

    private String downloadPageUrl;

    private Boolean whetherToCharge;

    private Integer price;

    private String chargeContactInfo;

    private String shareContent;

    private Integer trialDays;

    private String packageName;

    public String getChargeContactInfo() {
        return chargeContactInfo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDownloadPageUrl() {
        return downloadPageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public Integer getNewVersionCode() {
        // A missing version code reads as 0. A check such as getNewVersionCode() > 5 then
        // evaluates to false instead of throwing on unboxing.
        return newVersionCode == null ? 0: newVersionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getPrice() {
        return price;
    }

    public String getShareContent() {
        return shareContent;
    }

    /**
     * Returned as is, so callers must handle null before doing arithmetic with it.
     */
    public Integer getTrialDays() {
        return trialDays;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Unlike the version code, this can return null and needs a null check before unboxing.
     */
    public Boolean getWhetherToCharge() {
        return whetherToCharge;
    }

    public void setChargeContactInfo(String chargeContactInfo) {
        this.chargeContactInfo = chargeContactInfo;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDownloadPageUrl(String downloadPageUrl) {
        this.downloadPageUrl = downloadPageUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsForceUpdate(Boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setNewVersionCode(Integer newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTrialDays(Integer trialDays) {
        this.trialDays = trialDays;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setWhetherToCharge(Boolean whetherToCharge) {
        this.whetherToCharge = whetherToCharge;
    }
}
