/*
 * Tests ExcelPreviewActivity, the screen that shows a recognised table, as a signed-in user would
 * use it. savedXls and savedPicture write the two files the screen needs, and openPreview starts
 * it with their paths as extras. The tests then tap labelled buttons through AppDriver and check
 * the started intents and the tasks TaskUtils stores. Each test signs in before it runs and signs
 * out after, so it starts from its own account. The two file helpers are package-visible so
 * Pic2ExcelDetailActivityTest can reuse them.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.files.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ExcelPreviewActivityTest {

    @Before
    public void signIn() {
        AppDriver.grantPermissions();
        AppDriver.deviceStorage();
        AppDriver.signIn("13800000014");
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    /** A recognised table as ExcelSaveTask leaves it: a one-cell .xls in the Excel dir. */
    static String savedXls() throws IOException {
        // The file is named after the current time in milliseconds, so it lands in the Excel dir
        // under a fresh name.
        String path = AppUtils.getExcelDir() + File.separator + System.currentTimeMillis() + ".xls";
        // Try-with-resources closes the workbook and the stream, so the file is complete on disk
        // before the preview reads it.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(path)) {
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Apple");
            book.write(out);
        }
        return path;
    }

    /** The cropped picture as the crop screen saves it. */
    static String savedPicture() throws IOException {
        File file = new File(AppUtils.getPicturesTempDir(), "cropped_test.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x20 PNG; its pixels don't matter, only that a decodable picture exists at
            // the path.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The preview as ExcelPreviewTask starts it. */
    private static Activity openPreview(String xls, String picture) {
        // The two paths go in under the extra keys params_excel_path and params_image_path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelPreviewActivity.class)
                .putExtra("params_excel_path", xls).putExtra("params_image_path", picture);
        return AppDriver.launch(ExcelPreviewActivity.class, intent);
    }

    /** Shows the .xls; export shares it through the output dialog; save keeps a type 2 task and goes home. */
    @Test
    public void previewShowsTheXlsExportsItAndSavesATableTask() throws Exception {
        String xls = savedXls();
        String picture = savedPicture();
        Activity preview = openPreview(xls, picture);
        // The file row's text is the file name, a newline, "XLS", then another newline; matching
        // this prefix ignores whatever follows.
        assertTrue(AppDriver.visibleTexts(preview).stream().anyMatch(text -> text.startsWith(new File(xls).getName() + "\nXLS\n")));

        AppDriver.clickText(preview.getWindow().getDecorView(), "导出");
        assertTrue(AppDriver.visibleTexts(preview).containsAll(java.util.Arrays.asList("图片", "Excel")));
        AppDriver.clickText(AppDriver.dialog().getWindow().getDecorView(), "Excel");
        // Choosing Excel starts a chooser; the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.getPath().endsWith(new File(xls).getName()));
        AppDriver.dialog().dismiss();

        // The count is taken first, so tasks this account already had don't affect the check.
        int before = TaskUtils.getAllFiles().size();
        AppDriver.clickText(preview.getWindow().getDecorView(), "保存");
        assertEquals(before + 1, TaskUtils.getAllFiles().size());
        // Expects the task just saved to be first in the list.
        Task task = TaskUtils.getAllFiles().get(0);
        assertEquals(2, task.getTaskType());
        assertEquals(xls, task.getExcelPath());
        assertEquals(picture, task.getImagePath());
        assertTrue(task.getTaskName().endsWith("表格识别"));
        // Saving also starts MainActivity, which is the return to the home screen.
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** Tapping save again, back on the same preview, stores no second task. */
    @Test
    public void savingTwiceKeepsOneTask() throws Exception {
        Activity preview = openPreview(savedXls(), savedPicture());
        int before = TaskUtils.getAllFiles().size();
        AppDriver.clickText(preview.getWindow().getDecorView(), "保存");
        // The second tap hits the same activity after the first save.
        AppDriver.clickText(preview.getWindow().getDecorView(), "保存");
        assertEquals(before + 1, TaskUtils.getAllFiles().size());
        // At least one activity start is recorded from the saves.
        assertNotNull(shadowOf(preview).getNextStartedActivity());
    }
}
