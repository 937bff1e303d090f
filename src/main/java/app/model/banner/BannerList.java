/*
 * Holds a banner list; the constructor stores the given reference, and getBanners returns that
 * same reference.
 */
package app.model.banner;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class BannerList {
    private List<SliderDatas.BannerBean> banners;

    public BannerList(List<SliderDatas.BannerBean> banners) {
        this.banners = banners;
    }

    public List<SliderDatas.BannerBean> getBanners() {
        return banners;
    }
}
