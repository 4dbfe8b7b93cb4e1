/*
 * Enqueues one download with the system DownloadManager: setUrl stores the address, then start()
 * builds the request and returns the id the manager assigns.
 */
package cn.vellavex.h5lib.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统 DownloadManager 下载文件到应用的下载目录
 */
public class SystemDownloader {
    private final Context mContext;
    private String mUrl;

    public SystemDownloader(Context context) {
        mContext = context;
    }

    public SystemDownloader setUrl(String url) {
        mUrl = url;
        return this;
    }

    public long start() {
        Uri uri = Uri.parse(mUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment, e.g. .../files/a.apk is saved as
        // a.apk.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
