/*
 * Holds a translated text and its word count, both as strings; WordCount is never parsed here, so
 * callers convert it to a number themselves.
 */
package com.ft.scanner.bean.response;

public class AliTranslateResult {

    private String Translated;
    private String WordCount;

    public String getTranslated() {
        return Translated;
    }

    public String getWordCount() {
        return WordCount;
    }

    public void setTranslated(String translated) {
        Translated = translated;
    }

    public void setWordCount(String wordCount) {
        WordCount = wordCount;
    }
}
