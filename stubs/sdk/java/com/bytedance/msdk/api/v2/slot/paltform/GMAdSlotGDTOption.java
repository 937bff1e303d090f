// Stand-in for the GroMore (com.bytedance.msdk) ad SDK's GMAdSlotGDTOption (options for the GDT
// network; the package name is spelt as in the SDK). The stand-in has no GDT network.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
