/*
 * Holds one record of a draw from a name list as plain mutable fields, each with a getter and a
 * setter. Nothing here validates values or keeps the counts and name strings in step with one
 * another, so the code that fills a record has to keep them consistent.
 */
package cn.alrotor.draw.entity;

import java.util.Date;

/**
 * A new instance starts with drawMode 0, isSelected false, every other number at zero, and every
 * String and createTime null.
 */
public class Record {
    /**
     * id
     */
    private long id;

    /**
     * 名单标签
     */
    private String nameListLabel;

    /**
     * 名单下标
     */
    private int nameListIndex;

    /**
     * 日期
     */
    private String date;

    /**
     * 摇号方式，默认是0
     */
    private int drawMode = 0;

    /**
     * 是否被选择
     */
    private boolean isSelected;

    /**
     * 总人数
     */
    private int totalAmount;

    /**
     * 剩余人数
     */
    private int remainingAmount;

    /**
     * 这次生成人数
     */
    private int thisTimeGeneratedAmount;

    /**
     * 已生成人数
     */
    private int allGeneratedAmount;

    /**
     * 这次生成的姓名
     */
    private String thisTimeGeneratedNames;

    /**
     * 所有生成的姓名
     */
    private String allGeneratedNames;

    /**
     * 剩余的姓名
     */
    private String remainingNames;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 备注
     */
    private String remark;

    public int getAllGeneratedAmount() {
        return allGeneratedAmount;
    }

    public String getAllGeneratedNames() {
        return allGeneratedNames;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned Date also changes this
     * record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public long getId() {
        return id;
    }

    public int getNameListIndex() {
        return nameListIndex;
    }

    public String getNameListLabel() {
        return nameListLabel;
    }

    /**
     * Nothing links remainingAmount to totalAmount or to the generated counts; setting one leaves
     * the others as they were.
     */
    public int getRemainingAmount() {
        return remainingAmount;
    }

    public String getRemainingNames() {
        return remainingNames;
    }

    public String getRemark() {
        return remark;
    }

    public int getThisTimeGeneratedAmount() {
        return thisTimeGeneratedAmount;
    }

    /**
     * Each set of names is kept as a single String; its layout is decided by the code that writes
     * it, not here.
     */
    public String getThisTimeGeneratedNames() {
        return thisTimeGeneratedNames;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    /**
     * The boolean getter is named isSelected and its setter setSelected, and both work on the
     * isSelected field.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAllGeneratedAmount(int allGeneratedAmount) {
        this.allGeneratedAmount = allGeneratedAmount;
    }

    public void setAllGeneratedNames(String allGeneratedNames) {
        this.allGeneratedNames = allGeneratedNames;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Any int is accepted; this class fixes only the default of 0.
     */
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNameListIndex(int nameListIndex) {
        this.nameListIndex = nameListIndex;
    }

    public void setNameListLabel(String nameListLabel) {
        this.nameListLabel = nameListLabel;
    }

    public void setRemainingAmount(int remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setRemainingNames(String remainingNames) {
        this.remainingNames = remainingNames;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThisTimeGeneratedAmount(int thisTimeGeneratedAmount) {
        this.thisTimeGeneratedAmount = thisTimeGeneratedAmount;
    }

    public void setThisTimeGeneratedNames(String thisTimeGeneratedNames) {
        this.thisTimeGeneratedNames = thisTimeGeneratedNames;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}
