// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMRewardAd. Loading succeeds at once;
// showing displays nothing but calls the listener as a watched video would: shown, video
// complete, reward verified, closed. A shown ad is used up, as in the SDK.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener rewardAdListener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void showRewardAd(Activity activity) {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                GMRewardedAdListener listener = rewardAdListener;
                if (listener == null) {
                    return;
                }
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }
                });
                listener.onRewardedAdClosed();
            }
        });
    }
}
