/*
 * Describes one ad activity entry from the ad info block of the init response, where
 * AppInitInfo.AdInfo keeps a list of these. Gson fills the fields by name and leaves any key the
 * JSON lacks at null or 0.
 */
package com.ft.net.bean.response;

import com.google.gson.annotations.SerializedName;

public class AdActivityBean {

    private String name;
    private String img;
    @SerializedName("switch")
    private int switchX;
    private int link_type;
    private String link;
    private String keyname;
    private int route_id;


    public String getImg() {
        return img;
    }

    public String getKeyname() {
        return keyname;
    }

    public String getLink() {
        return link;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getName() {
        return name;
    }

    public int getRoute_id() {
        return route_id;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }
}
