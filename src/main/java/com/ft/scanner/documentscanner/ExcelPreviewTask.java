/*
 * Runs on the UI thread after the spreadsheet write. It always dismisses the crop screen's
 * progress, and only if the write succeeded it opens the preview with the new file and the source
 * image path, then closes the crop screen.
 */
package com.ft.scanner.documentscanner;

import com.ft.scanner.ui.convert.ExcelPreviewActivity;

/**
 * The task to post excel preview on UI thread
 */
class ExcelPreviewTask implements Runnable {
    final ExcelSaveTask saveTask;

    final boolean saved;

    final String filePath;

    ExcelPreviewTask(ExcelSaveTask saveTask, boolean saved, String filePath) {
        this.saveTask = saveTask;
        this.saved = saved;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        ImageCropActivity.hideProgressFor(saveTask.callback.activity);

        if (saved) {
            ExcelPreviewActivity.start(saveTask.callback.activity, filePath, saveTask.callback.path);

            saveTask.callback.activity.finish();
        }
    }
}
