/*
 * Shows the in-progress download toast when run on the main thread; the stored service reference
 * is never read.
 */
package cn.alrotor.draw.service;

import cn.alrotor.app.libcommon.utils.ToastUtils;

class DownloadingNoticeTask implements Runnable {
    final DownloadService service;

    DownloadingNoticeTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ToastUtils.showInfo("顶部通知栏正在下载中...");
    }
}
