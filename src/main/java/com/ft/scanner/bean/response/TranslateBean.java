/*
 * Pairs a source text with its translation and the language code of each, plus a chosen flag for
 * selection state.
 */
package com.ft.scanner.bean.response;

public class TranslateBean {

    /**
     * Not set by the constructor, so every new instance starts unchosen (false) until setChosen is
     * called.
     */
    private boolean chosen;
    private String originCode;
    private String originData;
    private String resultCode;
    private String resultData;

    /**
     * Argument order is both texts first, then both codes, unlike the field order; all four are
     * Strings, so a swapped call compiles silently.
     */
    public TranslateBean(String originData, String resultData, String originCode, String resultCode) {
        this.originData = originData;
        this.resultData = resultData;
        this.originCode = originCode;
        this.resultCode = resultCode;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginData() {
        return originData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultData() {
        return resultData;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
