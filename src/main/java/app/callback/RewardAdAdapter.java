/*
 * Adapts the ad SDK's rewarded-ad listener to the smaller RewardAdListener, passing on only ad
 * closing and failures and leaving the other events empty.
 */
package app.callback;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

/**
 *Declaration：激励广告监听器
 */
public class RewardAdAdapter implements GMRewardedAdListener {
    private int retryCount;
    private String rewardName = "unKnow";
    private RewardAdListener listener;

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
        // Calls rewardVerify on the item and discards what it returns, and nothing is passed to
        // the listener here.
        rewardItem.rewardVerify();
    }

    @Override
    public void onRewardClick() {
    }

    @Override
    public void onRewardedAdShow() {
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        // The listener is optional, so failures are dropped before setListener is called or when
        // it was set to null.
        if (listener != null) {
            listener.onError(adError);
        }
    }

    @Override
    public void onRewardedAdClosed() {
        if (listener != null) {
            listener.onRewardedAdClosed();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        if (listener != null) {
            // Video playback errors reach the same onError as show failures, using an AdError
            // built locally.
            listener.onError(new AdError(1222, "videoPlay_error"));
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
