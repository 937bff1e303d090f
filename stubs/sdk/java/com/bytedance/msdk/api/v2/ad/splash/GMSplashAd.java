// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMSplashAd. Loading succeeds at once;
// showing puts nothing into the container but calls the listener as a splash that runs out would:
// shown, then dismissed.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {
    private GMSplashAdListener splashAdListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        post(new Runnable() {
            @Override
            public void run() {
                GMSplashAdListener listener = splashAdListener;
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }
}
