/*
 * Shows a mediation SDK banner inside a FrameLayout the caller owns. load waits for the SDK's
 * config if it has not arrived, then loadAd builds a fresh banner, sizes the slot from the width
 * and, once loaded, swaps its view into the container. Show, close and failure events reach the
 * listener or clear the container. destroy must be called when the screen goes, so a config
 * arriving later starts no load and the banner's resources are freed.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import app.ads.listener.BannerAdListener;

/**
 * Banner广告
 * Loads the banner of one ad unit at the given width (px) into the container. When it shows, the
 * listener gets its eCPM; when the user closes it, or no banner loads, the container is emptied.
 */
public class BannerAdView {
    private final Activity activity;
    private final String adUnitId;
    private final int width;
    private final FrameLayout container;
    private final BannerAdListener listener;
    /**
     * Replaced by each loadAd; null until the first load, which is why destroy checks it.
     */
    private GMBannerAd bannerAd;

    /**
     * The SDK's config must have arrived before an ad can be loaded.
     */
    private final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    public BannerAdView(Activity activity, String adUnitId, int width, FrameLayout container, BannerAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.width = width;
        this.container = container;
        this.listener = listener;
    }

    public void load() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            // loadAd then runs from configCallback once the config arrives; until then no banner
            // exists.
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * The slot height is the width scaled by 150/600 with integer division: width 1080 gives 270,
     * width 1001 gives 250.
     */
    private void loadAd() {
        bannerAd = new GMBannerAd(activity, adUnitId);
        bannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                container.removeAllViews();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
                // The listener is optional; without it a shown banner reports nothing.
                if (listener != null) {
                    listener.onAdInfo(bannerAd.getPreEcpm(), bannerAd.getAdNetworkRitId());
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                container.removeAllViews();
            }
        });
        // a 600:150 banner
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setImageAdSize(width, width * 150 / 600)
                .build();
        bannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                container.removeAllViews();
            }

            @Override
            public void onAdLoaded() {
                View bannerView = bannerAd.getBannerView();
                if (bannerView != null) {
                    // Clearing first keeps one banner in the container when a load repeats; a null
                    // view leaves whatever is there.
                    container.removeAllViews();
                    container.addView(bannerView);
                }
            }
        });
    }

    public void destroy() {
        // Also stops a pending config wait from loading a banner after the screen is gone.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
