/*
 * Holds the text to translate together with its source and target language codes, using
 * capitalised field names as they stand.
 */
package com.ft.scanner.bean.request;

public class AliTranslateRequest {

    /**
     * Field initializers run before this body, so the zh and en defaults are always replaced by
     * the arguments; passing null leaves a field null rather than falling back to the default.
     */
    public AliTranslateRequest(String sourceText, String sourceLanguage, String targetLanguage) {
        this.SourceText = sourceText;
        this.SourceLanguage = sourceLanguage;
        this.TargetLanguage = targetLanguage;
    }

    private String SourceLanguage = "zh";
    private String SourceText;
    private String TargetLanguage = "en";

    public String getSourceLanguage() {
        return SourceLanguage;
    }

    public String getSourceText() {
        return SourceText;
    }

    public String getTargetLanguage() {
        return TargetLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        SourceLanguage = sourceLanguage;
    }

    public void setSourceText(String sourceText) {
        SourceText = sourceText;
    }

    public void setTargetLanguage(String targetLanguage) {
        TargetLanguage = targetLanguage;
    }
}
