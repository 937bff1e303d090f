/*
 * Handles remote spreadsheet recognition of a cropped image. When the request starts it clears the
 * crop screen's progress and loading. Progress updates are ignored, and a result goes to an
 * ExcelSaveTask on the computation scheduler, which keeps the file write off the UI thread.
 */
package com.ft.scanner.documentscanner;

import com.ft.scanner.bean.response.OcrDetection;

import app.callback.ProgressCallback;

import io.reactivex.schedulers.Schedulers;

/**
 * The callback when recognize excel remotely completed
 */
public class ExcelExportCallback implements ProgressCallback<OcrDetection> {
    final ImageCropActivity activity;

    /**
     * Path of the cropped image sent for recognition; it is passed on to the preview screen
     * together with the saved spreadsheet.
     */
    final String path;

    ExcelExportCallback(ImageCropActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onStart() {
        ImageCropActivity.hideProgressFor(activity);
        activity.hideLoading();
    }

    @Override
    public void onProgress(String taskId, double progress) { }

    @Override
    public void onSuccess(OcrDetection detection) {
        Schedulers.computation().scheduleDirect(new ExcelSaveTask(this, detection));
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
