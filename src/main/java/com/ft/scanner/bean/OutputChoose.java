/*
 * Pairs an output type code with a flag marking it as a VIP function. The TYPE_ constants name six
 * codes, 0 to 5, but neither constructor nor setType checks a value against them.
 */
package com.ft.scanner.bean;

public class OutputChoose {

    public static final int TYPE_WORD = 0;
    public static final int TYPE_TXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_EXCEL = 3;
    public static final int TYPE_PDF = 4;
    public static final int TYPE_TEXT = 5;

    private int type;
    private boolean isVipFun;

    /**
     * The one-argument form always leaves isVipFun false; use the two-argument constructor to set
     * the flag at creation.
     */
    public OutputChoose(int type) {
        this.type = type;
        this.isVipFun = false;
    }

    public int getType() {
        return type;
    }

    public boolean isVipFun() {
        return isVipFun;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipFun(boolean vipFun) {
        isVipFun = vipFun;
    }

    public OutputChoose(int type, boolean isVipFun) {
        this.type = type;
        this.isVipFun = isVipFun;
    }

}
