/*
 * Bmob calls done with the result of a TbConfig query, and only the first returned row is used. An
 * error, an empty result or a null row leaves the badge untouched; otherwise the comparison below
 * decides whether the badge is shown or hidden.
 */
package cn.alrotor.draw.activity;

import cn.alrotor.draw.entity.TbConfig;
import cn.alrotor.draw.utils.AppUtils;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 进入"关于"页时静默查询配置：有新版本时显示"新版本"角标，出错不提示
 */
class ConfigQueryListener extends FindListener<TbConfig> {

    final AboutThisSoftwareActivity activity;

    ConfigQueryListener(AboutThisSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<TbConfig> configList, BmobException e) {
        if (e != null || configList == null || configList.size() <= 0) {
            return;
        }
        TbConfig config = configList.get(0);
        if (config == null) {
            return;
        }
        int versionCode = AppUtils.getVersionCode(activity);
        // Both a higher server version and a non-blank download URL are required: installed 5 with
        // server 6 shows the badge, while 6 with 6 hides it.
        boolean hasNewVersion = versionCode < config.getNew_version_code()
                && StringUtils.isNotBlank(config.getDownload_url());
        activity.showUpdateBadge(hasNewVersion);
    }
}
