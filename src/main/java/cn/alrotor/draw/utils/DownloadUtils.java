/*
 * Removes every download entry this app has in the system DownloadManager. It reads all ids from
 * an unfiltered query, closes the cursor, then passes the ids to one remove call. A missing
 * service, a null cursor or an empty result does nothing.
 */
package cn.alrotor.draw.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * 下载管理器相关
 */
public class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * 删除本应用在下载管理器中的所有下载记录（连同已下载的文件）
     */
    public static void clearDownloadHistory(Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // DownloadManager only lists the calling app's downloads, so an empty Query covers this
        // app's entries.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        if (cursor == null) {
            return;
        }
        long[] ids;
        try {
            // The array is sized from getCount before iterating, so each row fills exactly one
            // slot.
            ids = new long[cursor.getCount()];
            int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i++] = cursor.getLong(idColumn);
            }
        } finally {
            cursor.close();
        }
        if (ids.length > 0) {
            downloadManager.remove(ids);
        }
    }
}
