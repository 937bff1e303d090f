package app.callback;

import com.bytedance.msdk.api.AdError;

/**
 *Declaration：激励视频回调
 */
public interface RewardAdListener {
    //激励视频关闭
    void onRewardedAdClosed();

    //广告展示或播放出错
    void onError(AdError adError);
}
