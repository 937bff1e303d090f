/*
 * Models the app start-up response: banner lists per screen, market data, ad settings, version and
 * update data, and a test user flag, all filled by Gson. Fields are public, so code can read them
 * directly or through the getters. The nested AdInfo and VersionInfo types have only public
 * fields.
 */
package com.ft.net.bean.response;

import app.core.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInitInfo extends BaseModel {


    public SliderDatas slidershow;
    @SerializedName("tencent_market")
    public TxMarket txMarket;
    @SerializedName("ad_info")
    public AdInfo adInfo;
    @SerializedName("version_info")
    public VersionInfo versionInfo;
    @SerializedName("test_user_status")
    public int testUserStatus;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public SliderDatas getSlidershow() {
        return slidershow;
    }

    public int getTestUserStatus() {
        return testUserStatus;
    }

    public TxMarket getTxMarket() {
        return txMarket;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setSlidershow(SliderDatas slidershow) {
        this.slidershow = slidershow;
    }

    public void setTxMarket(TxMarket txMarket) {
        this.txMarket = txMarket;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static class AdInfo {
        public AdSwitchBean ad_switch;
        @SerializedName("ad_activity")
        public List<AdActivityBean> adActivity;
        public int force_ad_switch;
        public String version_audit;
        public int ad_virtual;
        public int ad_status;

    }

    /**
     * Each field matches its JSON key by name, and absent keys leave ints at 0 and strings at
     * null.
     */
    public static class VersionInfo {

        public int version_code;
        public String version;
        public String description;
        public String file;
        public int show_dialog;
        public int force;
        public String kefu;
    }


}
