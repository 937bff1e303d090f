/*
 * Builds a device registration request from the app version, a random nonce, OS and hardware
 * details from Build and the default locale. It also adds channel values from AdConfig and device
 * identifiers read through DensityUtils and ApiManager's header map.
 */
package app.files;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ft.net.bean.request.RegisterRequest;
import com.ft.scanner.App;

import app.ui.toast.AdConfig;
import app.ui.toast.DensityUtils;
import app.net.ApiManager;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class RegisterRequestFactory {
    private static final Random random = new Random();

    public static RegisterRequest createRegisterRequest() {
        String versionCode = String.valueOf(AppUtils.getVersionCode(App.appContext));
        // A fresh nonce from 0 to 9,999,999 is drawn on every call.
        String nonce = String.valueOf(random.nextInt(10000000));
        RegisterRequest bean = new RegisterRequest();
        String androidId = Settings.Secure.getString(App.appContext.getContentResolver(), "android_id");
        // When the secure android_id setting is null or empty, a new random UUID is used, so such
        // a device gets a different app_uuid on each call.
        bean.setApp_uuid(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
        bean.setOs_name("Android");
        bean.setOs_ver(Build.VERSION.RELEASE);
        bean.setOs_lang(Locale.getDefault().toString());
        bean.setDev_manufacturer(Build.MANUFACTURER);
        bean.setDev_model(Build.MODEL);
        bean.setApp_ver_name(AppUtils.getVersionName(App.appContext));
        bean.setApp_ver_code(versionCode);
        bean.setApp_channel(AdConfig.getChannel());
        bean.setApp_channel_dev(AdConfig.getDevChannel());
        bean.setNonce(nonce);
        bean.setMobile("");
        bean.setPassword("");
        bean.setAndroid_id(DensityUtils.getAndroidId(App.appContext));
        // The oaid comes from the header map ApiManager holds; the cast expects the value under
        // that key to be a String.
        bean.setOaid((String) ApiManager.getHeaders().get("oaid"));
        bean.setImei(DensityUtils.getImei(App.appContext));
        bean.setMac(DensityUtils.getMac(App.appContext));
        return bean;
    }
}
