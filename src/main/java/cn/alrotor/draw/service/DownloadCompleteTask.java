/*
 * Shows the success toast for a finished download when it is posted to the main-thread handler;
 * the stored receiver is never read.
 */
package cn.alrotor.draw.service;

import cn.alrotor.app.libcommon.utils.ToastUtils;

class DownloadCompleteTask implements Runnable {
    final DownloadService.DownloadCompleteReceiver receiver;

    DownloadCompleteTask(DownloadService.DownloadCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ToastUtils.showSuccess("下载完成");
    }
}
