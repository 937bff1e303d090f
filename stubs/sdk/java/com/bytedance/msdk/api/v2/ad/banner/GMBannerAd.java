// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMBannerAd. Loading succeeds at once;
// the banner view is an empty view, and handing it out counts as showing the banner.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private final Activity activity;
    private GMBannerAdListener bannerAdListener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.bannerAdListener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded();
            }
        });
    }

    public View getBannerView() {
        if (bannerView == null) {
            bannerView = new View(activity);
            post(new Runnable() {
                @Override
                public void run() {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow();
                    }
                }
            });
        }
        return bannerView;
    }
}
