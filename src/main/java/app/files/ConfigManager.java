/*
 * Keeps one AppInitInfo in a static field, backed by its JSON in preferences. saveInitInfo
 * replaces both and posts the banners. getConfig fills the field lazily from the saved JSON on its
 * first call after a restart, so readers such as VipManager and BannerCache see the last saved
 * config without a network call. getVersionInfo is a null-tolerant shortcut on top of getConfig.
 */
package app.files;

import android.text.TextUtils;

import com.ft.net.bean.response.AppInitInfo;
import com.ft.net.bean.response.SliderDatas;

import app.model.banner.FirstBannerList;
import app.model.banner.SecondBannerList;
import app.model.banner.ThirdBannerList;
import app.prefs.PreferenceStore;
import app.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the server's app config (api/initinfo): banners, gateway keys, ad switches and version
 * info. The last one saved is kept as JSON in the "global" preference file, so it survives a
 * restart until the next save replaces it.
 */
public class ConfigManager {

    /**
     * Private key in the same "global" file as SettingKeys; the value must stay distinct from those.
     */
    private static final String KEY_INIT_INFO = "APP_INIT_INFO";

    /**
     * In-memory copy of the config; set by saveInitInfo or by the first getConfig that finds saved
     * JSON.
     */
    private static AppInitInfo initInfo;

    /**
     * Saves the config and hands its banners out as sticky events: the "center" list to the user
     * pages (FirstBannerList), "home" to the home page (SecondBannerList) and "order" to the VIP
     * page (ThirdBannerList), so a page opened later still gets them on register.
     */
    public static void saveInitInfo(AppInitInfo appInitInfo) {
        initInfo = appInitInfo;
        // The field is set before the asynchronous write, so getConfig in this process sees the
        // new value at once. Gson writes a null argument as "null", which parses back to null.
        PreferenceStore.getDefault().putStringAsync(KEY_INIT_INFO, GsonUtils.GSON.toJson(appInitInfo));
        // Without a slideshow nothing is posted, so sticky banner events from an earlier save stay
        // in place.
        if (appInitInfo != null && appInitInfo.getSlidershow() != null) {
            SliderDatas slider = appInitInfo.getSlidershow();
            EventBus.getDefault().postSticky(new FirstBannerList(slider.getCenter()));
            EventBus.getDefault().postSticky(new SecondBannerList(slider.getHome()));
            EventBus.getDefault().postSticky(new ThirdBannerList(slider.getOrder()));
        }
    }

    /**
     * Null until a config has been saved on this install.
     */
    public static AppInitInfo getConfig() {
        if (initInfo == null) {
            String json = PreferenceStore.getDefault().getString(KEY_INIT_INFO);
            if (!TextUtils.isEmpty(json)) {
                // Parsed once; later calls return this same object until the next save.
                initInfo = GsonUtils.GSON.fromJson(json, AppInitInfo.class);
            }
        }
        return initInfo;
    }

    public static AppInitInfo.VersionInfo getVersionInfo() {
        AppInitInfo config = getConfig();
        return config == null ? null : config.getVersionInfo();
    }
}
