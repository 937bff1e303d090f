/*
 * Holds an array of image URLs, a type string and an integer imagedeskew value, all set by the
 * constructor. The array reference is stored as given, not copied, so later changes to the
 * caller's array show through here.
 */
package com.ft.scanner.bean.response;

import app.core.base.BaseModel;

public class Pic2PDFRequest extends BaseModel {

    private int imagedeskew;
    private String type;
    private String[] url;

    public Pic2PDFRequest(String[] url, String type, int imagedeskew) {
        this.url = url;
        this.type = type;
        this.imagedeskew = imagedeskew;
    }

    public int getImagedeskew() {
        return imagedeskew;
    }

    public String getType() {
        return type;
    }

    public String[] getUrl() {
        return url;
    }

    public void setImagedeskew(int imagedeskew) {
        this.imagedeskew = imagedeskew;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }
}
