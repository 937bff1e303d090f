/*
 * Parsed result of a text-detection response: language, request id, a list of detected text
 * entries and a Base64 string read from the JSON key Data. Gson matches the unannotated fields by
 * exact name, so their capitalisation must match the keys.
 */
package com.ft.scanner.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OcrDetection {

    private String Language;
    private String RequestId;
    /**
     * Null rather than empty when the key is absent, so callers must check for null before
     * iterating.
     */
    private List<TextDetection> TextDetections;
    /**
     * Only this field is renamed; the key Data fills excelBase64.
     */
    @SerializedName(value = "Data")
    private String excelBase64;

    public String getExcelBase64() {
        return excelBase64;
    }

    public String getLanguage() {
        return Language;
    }

    public String getRequestId() {
        return RequestId;
    }

    public List<TextDetection> getTextDetections() {
        return TextDetections;
    }

    public void setExcelBase64(String excelBase64) {
        this.excelBase64 = excelBase64;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public void setTextDetections(List<TextDetection> textDetections) {
        TextDetections = textDetections;
    }

    /**
     * Static nested, so Gson can build it without an outer instance; each entry holds one
     * DetectedText string.
     */
    public static class TextDetection {

        private String DetectedText;

        public String getDetectedText() {
            return DetectedText;
        }

        public void setDetectedText(String detectedText) {
            DetectedText = detectedText;
        }

    }

}
