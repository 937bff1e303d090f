/*
 * Mutable holder of four strings (app version code, nonce, token and user id), each with a plain
 * getter and setter and no checks; a field never set stays null, and the underscore spellings are
 * kept because a name-based serializer such as Gson uses them as keys.
 */
package com.ft.scanner.bean;

public class OrderStatusRequest {

    private String app_ver_code;
    private String nonce;
    private String token;
    private String user_id;

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getNonce() {
        return nonce;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
