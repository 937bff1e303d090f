/*
 * Carries device identifiers (Android id, IMEI, OAID), two integer ids for platform and type, an
 * ecpm string and a code id, all set together by the constructor and changeable through setters;
 * it extends BaseModel.
 */
package com.ft.scanner.bean.request;

import app.core.base.BaseModel;

public class UploadAdDataRequest extends BaseModel {

    private String android_id;
    private String code_id;
    /**
     * Kept as a String, so no numeric parsing or rounding of ecpm happens here.
     */
    private String ecpm;
    private String imei;
    private String oaid;
    private int platform_id;
    private int type_id;

    /**
     * Argument order differs from field order: the three device ids first, then platform_id and
     * type_id, then ecpm and code_id; five of the seven are Strings, so swapping two of them
     * compiles silently, and no argument is checked, so nulls pass straight through.
     */
    public UploadAdDataRequest(String android_id, String imei, String oaid, int platform_id, int type_id, String ecpm, String code_id) {
        this.platform_id = platform_id;
        this.type_id = type_id;
        this.ecpm = ecpm;
        this.android_id = android_id;
        this.imei = imei;
        this.oaid = oaid;
        this.code_id = code_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
