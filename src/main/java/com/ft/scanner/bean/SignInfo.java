/*
 * Carries three strings, mweb_url, out_trade_no and sdkParam, with plain getters and setters and
 * no checks; any members beyond these come from BaseModel.
 */
package com.ft.scanner.bean;

import app.core.base.BaseModel;

public class SignInfo extends BaseModel {

    private String mweb_url;
    private String out_trade_no;
    private String sdkParam;

    public String getMweb_url() {
        return mweb_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public void setMweb_url(String mweb_url) {
        this.mweb_url = mweb_url;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}
