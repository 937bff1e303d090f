// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMAdSlotBanner, the request of a banner
// ad. Nothing is fetched, so the stand-in keeps none of it.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {

    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
