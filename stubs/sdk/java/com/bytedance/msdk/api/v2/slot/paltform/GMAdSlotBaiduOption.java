// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMAdSlotBaiduOption (options for the
// Baidu network; the package name is spelt as in the SDK). The stand-in has no Baidu network.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
