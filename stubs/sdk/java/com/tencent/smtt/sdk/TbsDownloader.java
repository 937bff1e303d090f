// Stand-in for Tencent X5's TbsDownloader (com.tencent.smtt.sdk): the served SDK reaches for
// outside hosts. No X5 core is downloaded, so starting a download does nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static void startDownload(Context context) {
    }
}
