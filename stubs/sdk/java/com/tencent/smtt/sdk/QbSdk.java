// Stand-in for Tencent X5's QbSdk (com.tencent.smtt.sdk): the served SDK reaches for outside hosts.
// No X5 core is ever there: initX5Environment reports the core done and the X5 view not ready
// (so pages fall back to the system WebView), and canLoadX5 is false. Settings and the listener are
// only kept.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static boolean downloadWithoutWifi;
    private static TbsListener tbsListener;
    private static final Map<String, Object> tbsSettings = new HashMap<>();

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings.putAll(settings);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
