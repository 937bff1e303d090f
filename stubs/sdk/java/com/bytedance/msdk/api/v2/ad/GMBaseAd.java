// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMBaseAd, the common part of its ads.
// Nothing is fetched or shown; callbacks are posted to the main thread. The eCPM an ad reports is
// the one set with setEcpm ("0" unless a test sets another).
package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;


public abstract class GMBaseAd {
    private static volatile String ecpm = "0";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;

    protected GMBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Stand-in only: the eCPM that ads report from now on.
     */
    public static void setEcpm(String value) {
        ecpm = value;
    }

    protected void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public String getPreEcpm() {
        return ecpm;
    }

    /**
     * The stand-in serves every ad unit itself, so the unit's own id is reported.
     */
    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
