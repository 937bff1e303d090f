// Stand-in for Tencent X5's TbsListener (com.tencent.smtt.sdk).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
