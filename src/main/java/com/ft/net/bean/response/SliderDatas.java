/*
 * Groups banner slides into three lists keyed home, center and order. Each BannerBean entry gives
 * an image, an action type and URL, an id, a route id and a local resource id.
 */
package com.ft.net.bean.response;

import java.util.List;

public class SliderDatas {

    private List<BannerBean> home;
    private List<BannerBean> center;
    private List<BannerBean> order;

    public List<BannerBean> getCenter() {
        return center;
    }

    public List<BannerBean> getHome() {
        return home;
    }

    public List<BannerBean> getOrder() {
        return order;
    }

    public void setCenter(List<BannerBean> center) {
        this.center = center;
    }

    public void setHome(List<BannerBean> home) {
        this.home = home;
    }

    public void setOrder(List<BannerBean> order) {
        this.order = order;
    }

    /**
     * Gson builds this through its implicit no-arg constructor, so the -1 initializers of act_type
     * and localRes survive whenever the JSON omits those keys. That lets -1 be told apart from an
     * explicit 0.
     */
    public static class BannerBean {

        private int act_type = -1;
        private String act_url;
        private int id;
        private String img_url;
        private int route_id;
        private int localRes = -1;

        public int getAct_type() {
            return act_type;
        }

        public String getAct_url() {
            return act_url;
        }

        public int getId() {
            return id;
        }

        /**
         * The accessor names getImgUrl and setUrl differ from the field, but Gson reads fields
         * directly, so the JSON key stays img_url.
         */
        public String getImgUrl() {
            return img_url;
        }
        public int getLocalRes() {
            return localRes;
        }

        public int getRoute_id() {
            return route_id;
        }


        public void setAct_type(int act_type) {
            this.act_type = act_type;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocalRes(int localRes) {
            this.localRes = localRes;
        }


        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public void setUrl(String img_url) {
            this.img_url = img_url;
        }

    }


}
