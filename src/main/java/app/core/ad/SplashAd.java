/*
 * Loads one full-screen splash ad and shows it in a container. loadAndShow stores the caller's
 * listener, then loads at once or waits on configCallback for the SDK's config. loadAd hands the
 * listener to the ad, so its show, click and close events reach the caller directly. The listener
 * must be set before loadAd runs, as the failure paths call it without a null check. destroy drops
 * a pending config wait and frees the ad.
 */
package app.core.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * 开屏广告
 * Loads the splash ad of one ad unit and shows it in the container. A load that fails or times
 * out reaches the listener as onAdShowFail, so the caller has one way on for every failure.
 */
public class SplashAd {
    /**
     * Passed to the slot as its load timeout, in milliseconds; past it onAdLoadTimeout fires.
     */
    private static final int LOAD_TIMEOUT_MS = 3000;

    private final Activity activity;
    private final String adUnitId;
    private final FrameLayout container;
    private GMSplashAd splashAd;
    private GMSplashAdListener listener;

    /**
     * The SDK's config must have arrived before an ad can be loaded.
     */
    private final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    public SplashAd(Activity activity, String adUnitId, FrameLayout container) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
    }

    public void loadAndShow(GMSplashAdListener listener) {
        this.listener = listener;
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadAd() {
        splashAd = new GMSplashAd(activity, adUnitId);
        splashAd.setAdSplashListener(listener);
        // The slot asks for an ad the size of the whole display in pixels.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(metrics.widthPixels, metrics.heightPixels)
                .setTimeOut(LOAD_TIMEOUT_MS)
                .build();
        splashAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                listener.onAdShowFail(adError);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // Shown only after a successful load, into the container given at construction.
                splashAd.showAd(container);
            }

            @Override
            public void onAdLoadTimeout() {
                // -1 is this class's own code for a timeout, not one the SDK reports.
                listener.onAdShowFail(new AdError(-1, "splash ad load timeout"));
            }
        });
    }

    /**
     * Valid only after loadAd has created splashAd, which happens once the config has arrived.
     */
    public String getPreEcpm() {
        return splashAd.getPreEcpm();
    }

    public String getAdNetworkRitId() {
        return splashAd.getAdNetworkRitId();
    }

    public void destroy() {
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
