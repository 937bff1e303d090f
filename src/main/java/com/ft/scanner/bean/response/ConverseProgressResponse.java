/*
 * Snapshot of a conversion job: status and reason strings, a float progress value and two result
 * URLs, one for a file and one for a PDF. It extends BaseModel and only stores values; no state
 * logic lives here.
 */
package com.ft.scanner.bean.response;

import app.core.base.BaseModel;

public class ConverseProgressResponse extends BaseModel {

    private String fileurl;
    private String pdfurl;
    /**
     * A float with no range check; an unset value reads 0, the same as no progress.
     */
    private float progress;
    private String reason;
    private String status;

    public String getFileurl() {
        return fileurl;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public float getProgress() {
        return progress;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
