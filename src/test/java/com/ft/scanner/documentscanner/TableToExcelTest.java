/*
 * Runs the table-recognition path of the crop screen and inspects its output. A ruled grid of text
 * is drawn into a bitmap and handed to the crop screen as file type 2, then the whole picture is
 * taken. The test follows the intent to the Excel preview, opens the saved .xls with Apache POI,
 * and checks both its cells and the preview's listing. A second test calls
 * ExcelExportCallback.onSuccess directly with an undecodable answer. Signing in before each test
 * and out after keeps account state from carrying over.
 */
package com.ft.scanner.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.response.OcrDetection;
import com.ft.scanner.ui.convert.ExcelPreviewActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import app.core.scan.crop.data.CropBitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableToExcelTest {

    @Before
    public void signIn() {
        AppDriver.grantPermissions();
        AppDriver.signIn("13800000013");
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    /** A small table drawn as a user would photograph it: black text in a ruled grid. */
    static Bitmap drawTable(String[][] cells) {
        // Each cell is 320 by 110 pixels with a 20-pixel margin on every side, so a table of 3
        // rows and 2 columns gives a 680 by 370 bitmap.
        int width = 320;
        int height = 110;
        Bitmap bitmap = Bitmap.createBitmap(40 + width * cells[0].length, 40 + height * cells.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        paint.setTextSize(48);
        for (int r = 0; r <= cells.length; r++) {
            // Draws one horizontal rule per row boundary, rows plus one in all, at y = 20, 130,
            // 240 and so on, across the grid's full width.
            canvas.drawLine(20, 20 + r * height, 20 + width * cells[0].length, 20 + r * height, paint);
        }
        for (int c = 0; c <= cells[0].length; c++) {
            canvas.drawLine(20 + c * width, 20, 20 + c * width, 20 + height * cells.length, paint);
        }
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                // Text starts 30 pixels right of the cell's left rule, with its baseline 70 pixels
                // below the cell's top rule, so each word sits within its own row and column.
                canvas.drawText(cells[r][c], 50 + c * width, 90 + r * height, paint);
            }
        }
        return bitmap;
    }

    /** The crop screen as CameraActivity starts it for 表格识别 (file type 2), on the picture taken. */
    static ImageCropActivity openCrop(Bitmap picture) {
        CropBitmapHolder.sourceBitmap = picture;
        // These extras mirror the ones the camera passes; the crop screen reads the job type and
        // the handwriting flag from them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra("params_file_type", 2).putExtra("params_is_hw", false);
        return AppDriver.launch(ImageCropActivity.class, intent);
    }

    /** J13: the whole picture is recognised as a table, saved as .xls and opened in the preview. */
    @Test
    public void croppedTableBecomesAnXlsShownInThePreview() throws Exception {
        ImageCropActivity crop = openCrop(drawTable(new String[][]{{"Fruit", "Price"}, {"Apple", "12"}, {"Lemon", "30"}}));
        crop.ivSelectAll.performClick();
        crop.ivTake.performClick();

        // After the take, the crop screen finishes and the preview intent carries the .xls path in
        // params_excel_path.
        Intent preview = AppDriver.nextStarted();
        assertEquals(ExcelPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        File xls = new File(preview.getStringExtra("params_excel_path"));
        // The sheet follows the drawn grid: row 0 holds the header, and 30 comes back as a string
        // cell, not a number.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals("Fruit", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Apple", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("30", sheet.getRow(2).getCell(1).getStringCellValue());
        }
        Activity shown = AppDriver.follow(preview);
        // The preview must list the file as its name followed by a line reading XLS; the full list
        // of visible texts goes into the failure message.
        assertTrue(AppDriver.visibleTexts(shown).toString(),
                AppDriver.visibleTexts(shown).stream().anyMatch(text -> text.startsWith(xls.getName() + "\nXLS")));
    }

    /** An answer whose Data is no base64 saves nothing: no preview, the crop screen stays, its loading gone. */
    @Test
    public void badBase64AnswerLeavesTheUserOnTheCropScreen() {
        ImageCropActivity crop = openCrop(drawTable(new String[][]{{"A", "B"}}));
        // The loading dialog is shown by hand, as a real request would show it, so the test can
        // see the callback close it.
        crop.showLoadingDialog();
        OcrDetection answer = new OcrDetection();
        answer.setExcelBase64("%% not base64 %%");

        // Calls the callback directly with the answer and skips recognition. Decoding the bad
        // base64 fails, and the callback must still dismiss the loading dialog.
        new ExcelExportCallback(crop, "cropped.png").onSuccess(answer);

        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialog() == null));
        // No activity was started and the crop screen did not finish, so the user stays on it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(crop.isFinishing());
    }
}
