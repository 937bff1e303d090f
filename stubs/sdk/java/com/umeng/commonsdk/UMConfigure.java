// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure): the served jar fails
// Robolectric's bytecode check. Nothing is sent anywhere; the calls are only remembered.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isInit;
    /** Stand-in only: set once preInit has been called. */
    public static boolean isPreInit;
    private static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
        isPreInit = true;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }

    public static boolean getInitStatus() {
        return isInit;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }
}
