// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's RewardItem, handed to onRewardVerify.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
