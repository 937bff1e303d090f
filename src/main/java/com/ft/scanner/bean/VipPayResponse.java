/*
 * Holds three values parsed by Gson: @SerializedName maps the JSON keys is_native, pay_info and
 * pay_type onto camel-case fields, so renaming a Java field is harmless but changing an annotation
 * value breaks parsing.
 */
package com.ft.scanner.bean;

import com.google.gson.annotations.SerializedName;

public class VipPayResponse {

    @SerializedName(value = "is_native")
    private int isNative;
    @SerializedName(value = "pay_info")
    private String payInfo;
    @SerializedName(value = "pay_type")
    private String payType;

    public int getIsNative() {
        return isNative;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
