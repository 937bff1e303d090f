/*
 * Initializes the mediation ad SDK once with the app id and the app's display name.
 */
package app.core.ad.sdk;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the GroMore ad SDK. Ads are loaded only after its config has arrived, see
 * GMMediationAdSdk.configLoadSuccess.
 */
public class AdSdkInitializer {
    private static final String APP_ID = "YOUR_GROMORE_APP_ID";

    public static void init(Context context) {
        // Only the application context is handed on, whatever context the caller passes.
        Context appContext = context.getApplicationContext();
        // The app name is the label from the manifest, resolved through the package manager.
        GMMediationAdSdk.initialize(appContext, new GMAdConfig.Builder()
                .setAppId(APP_ID)
                .setAppName(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString())
                .setDebug(false)
                .build());
    }
}
