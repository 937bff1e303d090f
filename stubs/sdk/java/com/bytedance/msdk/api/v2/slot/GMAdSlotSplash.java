// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMAdSlotSplash, the request of a splash
// ad. Nothing is fetched, so the stand-in keeps none of it.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
