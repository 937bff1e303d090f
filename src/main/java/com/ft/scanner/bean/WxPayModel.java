/*
 * Holds the parameters a WeChat pay request needs, parsed from JSON. There are no setters, so
 * values come only from parsing.
 */
package com.ft.scanner.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters parsed from the order's payInfo JSON. Every value is a String and reads
 * null when its key is absent.
 */
public class WxPayModel {

    /**
     * Field names, lowercase as they are, must match the JSON keys exactly, because Gson compares
     * them case-sensitively.
     */
    private String appid;
    private String noncestr;
    /**
     * The key is "package", a Java keyword, so the field is named packageName and mapped here.
     */
    @SerializedName("package")
    private String packageName;
    private String partnerid;
    private String prepayid;
    /**
     * Passed on as received; nothing here checks it against the other values.
     */
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
