/*
 * Mutable set of thirteen fields for a payment request: caller identity (user id, token, nonce,
 * app version code), product selection (id, type, buytype, pname), order name and detail text,
 * plus payType, outputType and tds. Each field has a plain getter and setter and nothing is
 * validated.
 */
package com.ft.scanner.bean;

public class VipPayRequest {

    private String app_ver_code;
    private String buytype;
    /**
     * An int, so an unset id reads 0 rather than null and a receiver cannot tell a missing id from
     * id 0.
     */
    private int id;
    private String mhtOrderDetail;
    private String mhtOrderName;
    private String nonce;
    /**
     * An int while type and payType are strings; it can carry one of the OutputChoose TYPE_ codes
     * 0 to 5, but nothing here enforces that range.
     */
    private int outputType;
    private String payType;
    private String pname;
    /**
     * Passed through as an opaque string with no check.
     */
    private String tds;
    private String token;
    private String type;
    private String user_id;

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getBuytype() {
        return buytype;
    }

    public int getId() {
        return id;
    }

    public String getMhtOrderDetail() {
        return mhtOrderDetail;
    }

    public String getMhtOrderName() {
        return mhtOrderName;
    }

    public String getNonce() {
        return nonce;
    }

    public int getOutputType() {
        return outputType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPname() {
        return pname;
    }

    public String getTds() {
        return tds;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMhtOrderDetail(String mhtOrderDetail) {
        this.mhtOrderDetail = mhtOrderDetail;
    }

    public void setMhtOrderName(String mhtOrderName) {
        this.mhtOrderName = mhtOrderName;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
