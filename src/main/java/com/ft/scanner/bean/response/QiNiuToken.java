/*
 * Holds an upload credential: a token string, a domain, a file path and a long expires value, with
 * plain getters and setters and no checks.
 */
package com.ft.scanner.bean.response;

import app.core.base.BaseModel;

public class QiNiuToken extends BaseModel {

    private String domain;
    /**
     * A long with no unit stated in this class; any expiry check is left to the caller, and an
     * absent value reads 0.
     */
    private long expires;
    private String file_path;
    private String qtoken;

    public String getDomain() {
        return domain;
    }

    public long getExpires() {
        return expires;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getQtoken() {
        return qtoken;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setQtoken(String qtoken) {
        this.qtoken = qtoken;
    }
}
