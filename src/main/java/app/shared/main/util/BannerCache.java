/*
 * get goes through ConfigManager.getConfig, so its first call after a restart may read and parse
 * the saved JSON, and later calls return the cached config's slideshow.
 */
package app.shared.main.util;

import com.ft.net.bean.response.AppInitInfo;
import com.ft.net.bean.response.SliderDatas;

import app.files.ConfigManager;

/**
 * The banners of the saved app config (ConfigManager), read without waiting for the sticky
 * banner events.
 */
public class BannerCache {

    /**
     * Null while no config has been saved or the config has no slideshow.
     */
    public static SliderDatas get() {
        AppInitInfo config = ConfigManager.getConfig();
        return config == null ? null : config.getSlidershow();
    }
}
