// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure): the served jar fails
// Robolectric's bytecode check. Nothing is sent anywhere; the calls do nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
