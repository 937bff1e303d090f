/*
 * Packs the WeChat user's profile and ids into the body sent for WeChat login.
 */
package com.ft.scanner.bean.request;

/**
 * Body of the WeChat login, filled from the sign-in SDK's user map. Every field stays null until
 * its setter runs; the field names are the JSON keys.
 */
public class LoginWXRequest {

    /**
     * Each value is stored as the String the caller supplies; nothing here converts gender or
     * checks that openid and uid are present.
     */
    private String gender;
    private String iconurl;
    private String name;
    private String openid;
    private String uid;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
