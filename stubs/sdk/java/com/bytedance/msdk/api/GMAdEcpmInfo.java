// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMAdEcpmInfo: the eCPM of the ad shown.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    /**
     * No ad network stands behind the stand-in, so the name is empty.
     */
    public String getAdNetworkPlatformName() {
        return "";
    }
}
