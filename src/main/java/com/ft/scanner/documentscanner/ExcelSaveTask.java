/*
 * Writes the spreadsheet returned by recognition to disk on a background thread, then posts an
 * ExcelPreviewTask to the UI thread with the outcome.
 */
package com.ft.scanner.documentscanner;

import com.ft.scanner.bean.response.OcrDetection;

import app.files.AppUtils;
import app.files.FileUtil;

import java.io.File;

/**
 * The task to save excel in background thread
 */
class ExcelSaveTask implements Runnable {
    final ExcelExportCallback callback;

    final OcrDetection detection;

    ExcelSaveTask(ExcelExportCallback callback, OcrDetection detection) {
        this.callback = callback;
        this.detection = detection;
    }

    @Override
    public void run() {
        String base64 = detection.getExcelBase64();
        // The name is the current epoch time in milliseconds plus .xls, so each export gets a new
        // file unless two run in the same millisecond.
        String filePath = AppUtils.getExcelDir() + File.separator + System.currentTimeMillis() + ".xls";
        FileUtil.createFile(filePath, false);
        boolean saved = FileUtil.saveBase64ToFile(base64, filePath);
        // Posting through one of the activity's views moves the preview step onto the UI thread,
        // where the activity is started and finished.
        callback.activity.ivResetCrop.post(new ExcelPreviewTask(this, saved, filePath));
    }
}
