// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), used here for WeChat sign-in. No
// WeChat app is asked: getPlatformInfo answers onStart, then onComplete with a WeChat user made
// from this device's Android id, so the same device always signs in as the same user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** The action code the SDK reports for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        // The ids are "o" or "u" plus the 32 hex digits of a name-based UUID of the prefixed
        // Android id, so they stay fixed per device; the real SDK passes on the ids WeChat issues.
        String openid = "o" + UUID.nameUUIDFromBytes(("wx-openid:" + androidId).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        String unionid = "u" + UUID.nameUUIDFromBytes(("wx-unionid:" + androidId).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        final Map<String, String> info = new HashMap<>();
        info.put("uid", unionid);
        info.put("unionid", unionid);
        info.put("openid", openid);
        info.put("name", "微信用户" + openid.substring(openid.length() - 4));
        info.put("gender", "男");
        info.put("iconurl", "");
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, info);
            }
        });
    }
}
