/*
 * Serializable data holder for one roster: an id, a title, its list of option strings, an ordering
 * number and creation and update timestamps, accessed only through plain getters and setters.
 */
package cn.alrotor.draw.entity;

import java.io.Serializable;
import java.util.List;

public class Roster implements Serializable {
    private long id;

    private String title;

    /**
     * Stays null until set; the list adapter treats null as zero options.
     */
    private List<String> optionList = null;

    private long orderNo;

    private long createTime;

    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
