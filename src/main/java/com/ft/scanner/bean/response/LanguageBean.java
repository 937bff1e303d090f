/*
 * Pairs a language code with its Chinese and English display names; implementing Serializable lets
 * instances go through Java serialization.
 */
package com.ft.scanner.bean.response;

import java.io.Serializable;

public class LanguageBean implements Serializable {

    private String ChineseName;
    private String EnglishName;
    private String code;

    /**
     * Argument order is Chinese name, English name, then code; all three are Strings, so a
     * misordered call still compiles.
     */
    public LanguageBean(String chineseName, String englishName, String code) {
        this.ChineseName = chineseName;
        this.EnglishName = englishName;
        this.code = code;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public String getCode() {
        return code;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setChineseName(String chineseName) {
        ChineseName = chineseName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }
}
