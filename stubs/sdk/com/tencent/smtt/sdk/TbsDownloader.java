// Stand-in for the X5 web core downloader. There is no X5 core to fetch: the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean needDownload(Context context, boolean isDownloadForeground) {
        return false;
    }
}
