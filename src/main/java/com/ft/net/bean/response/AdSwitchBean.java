/*
 * Holds the nine ad slot settings found under ad_switch in the init response's ad info, each kept
 * as a String exactly as read.
 */
package com.ft.net.bean.response;

public class AdSwitchBean {

    /**
     * Every slot is a String, so callers compare or parse the text themselves, and a key missing
     * from the JSON stays null.
     */
    private String splash;
    private String banner;
    private String top;
    private String draw;
    private String reward;
    private String video;
    private String minigame;
    private String hotapp;
    private String lottery;

    public String getBanner() {
        return banner;
    }

    public String getDraw() {
        return draw;
    }

    public String getHotapp() {
        return hotapp;
    }

    public String getLottery() {
        return lottery;
    }

    public String getMinigame() {
        return minigame;
    }

    public String getReward() {
        return reward;
    }

    public String getSplash() {
        return splash;
    }

    public String getTop() {
        return top;
    }

    public String getVideo() {
        return video;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public void setHotapp(String hotapp) {
        this.hotapp = hotapp;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public void setMinigame(String minigame) {
        this.minigame = minigame;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
