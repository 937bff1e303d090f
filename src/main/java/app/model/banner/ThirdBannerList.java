/*
 * Subclass of BannerList that adds nothing except a separate type for the third list.
 */
package app.model.banner;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class ThirdBannerList extends BannerList {
    public ThirdBannerList(List<SliderDatas.BannerBean> banners) {
        super(banners);
    }
}
