/*
 * Maps one row of update and charging settings held in a Bmob table onto a BmobObject subclass.
 * The fields keep snake_case names, so every getter and setter repeats the underscores, and
 * renaming a field renames its accessors too. Unlike TbPay and TbCrash, it declares no constructor
 * and so never calls setTableName.
 */
package cn.alrotor.draw.entity;

import cn.bmob.v3.BmobObject;

/**
 * <p>
 *     对应Bmob数据库中的表单，更新策略配置
 * </p>
*/
public class TbConfig extends BmobObject {
    /**
     * 是否强制更新
     */
    private boolean is_force_update;
    /**
     * 最新版本code
     */
    private int new_version_code;
    /**
     * 更新信息
     */
    private String update_message;
    /**
     * 下载地址
     */
    private String download_url;

    /**
     * 是否收费
     */
    private boolean whether_to_charge;
    /**
     * 分享内容
     */
    private String share_content;
    /**
     * 联系方式，用于收费
     */
    private String charge_contact_info;
    /**
     * 免费使用天数
     */
    private int trial_days;
    /**
     * 收费金额
     */
    private int price;
    /**
     * 包名
     */
    private String package_name;
    public String getCharge_contact_info() {
        return charge_contact_info;
    }

    /**
     * download_url and the other String settings stay null until they are set.
     */
    public String getDownload_url() {
        return download_url;
    }

    /**
     * The primitive int reads 0 until a value is set.
     */
    public int getNew_version_code() {
        return new_version_code;
    }

    public String getPackage_name() {
        return package_name;
    }

    /**
     * price and trial_days are plain ints, and no unit or range is enforced here.
     */
    public int getPrice() {
        return price;
    }

    public String getShare_content() {
        return share_content;
    }

    public int getTrial_days() {
        return trial_days;
    }

    public String getUpdate_message() {
        return update_message;
    }

    /**
     * The is_ prefix on the field gives this getter the doubled name isIs_force_update.
     */
    public boolean isIs_force_update() {
        return is_force_update;
    }

    /**
     * Like the other boolean flag, this one is false until it is set.
     */
    public boolean isWhether_to_charge() {
        return whether_to_charge;
    }

    public void setCharge_contact_info(String charge_contact_info) {
        this.charge_contact_info = charge_contact_info;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIs_force_update(boolean is_force_update) {
        this.is_force_update = is_force_update;
    }

    public void setNew_version_code(int new_version_code) {
        this.new_version_code = new_version_code;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setTrial_days(int trial_days) {
        this.trial_days = trial_days;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    public void setWhether_to_charge(boolean whether_to_charge) {
        this.whether_to_charge = whether_to_charge;
    }
}
