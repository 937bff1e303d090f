/*
 * Holds the market block read into AppInitInfo.txMarket: an ID, a key and a description.
 */
package com.ft.net.bean.response;

public class TxMarket {

    /**
     * Gson binds these to the capitalised keys SecretID and SecretKey, and matches case exactly.
     */
    private String SecretID;
    private String SecretKey;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getSecretID() {
        return SecretID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSecretID(String secretID) {
        SecretID = secretID;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
    }
}
