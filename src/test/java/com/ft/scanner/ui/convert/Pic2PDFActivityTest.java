/*
 * Robolectric tests of the picture-to-PDF screen. Each test first grants permissions, sets up
 * device storage and downloads, loads the config and signs in. openCropped() opens the screen on a
 * blue 300x400 bitmap saved at quality 30. One test rotates the picture and generates the PDF,
 * then follows the result screen to the stored task and the document reader. The other changes the
 * TX market secret key in the config so that the conversion call is refused and only a failure
 * toast remains. tearDown signs out and loads the config again.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ft.scanner.AppDriver;
import com.ft.scanner.MediaStoreDownloads;
import com.ft.scanner.R;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.DocumentReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.files.BitmapUtils;
import app.files.ConfigManager;

/**
 * NATIVE graphics mode makes Canvas drawing and bitmap compression produce real pixels, which the
 * saved picture and the PDF page need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pic2PDFActivityTest {

    @Before
    public void setUp() {
        AppDriver.grantPermissions();
        AppDriver.deviceStorage();
        MediaStoreDownloads.install();
        // The config is loaded before sign-in, and tearDown loads it again after a test may have
        // changed its secret key.
        AppDriver.loadConfig();
        AppDriver.signIn("13800000016");
    }

    @After
    public void tearDown() {
        AppDriver.signOut();
        AppDriver.loadConfig();
    }

    /** Pic2PDFActivity as the crop screen starts it for 照片转PDF: the crop saved at quality 30. */
    private static Activity openCropped() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.BLUE);
        // The path returned by saveBitmapQuality is what the screen receives, so the start intent
        // is followed to get the live activity.
        Pic2PDFActivity.start(AppDriver.host(), BitmapUtils.saveBitmapQuality(picture, 30));
        return AppDriver.follow(AppDriver.nextStarted());
    }

    /** J16: the picture, turned once, becomes a landscape PDF page, saved as a type 4 task and readable. */
    @Test
    public void turnedPictureBecomesAPdfKeptAsATask() throws Exception {
        Activity screen = openCropped();
        // One turn of the portrait 300x400 picture makes it 400x300, which is why the page-size
        // check below expects width greater than height.
        AppDriver.clickText(screen.getWindow().getDecorView(), "旋转");
        AppDriver.clickText(screen.getWindow().getDecorView(), "生成PDF");

        Intent result = AppDriver.nextStarted();
        assertEquals(ImgConvertScuActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        // The result screen's "convertFilePath" extra is the generated PDF, and its path is
        // matched against a task's pdfPath further down.
        File pdf = new File(result.getStringExtra("convertFilePath"));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            PDRectangle page = document.getPage(0).getMediaBox();
            assertTrue(page.getWidth() > page.getHeight());
        }
        Activity done = AppDriver.follow(result);
        // Type 4 is the same number Home passes as file_type for the picture-to-PDF entry.
        assertTrue(TaskUtils.getAllFiles().stream().anyMatch(task -> task.getTaskType() == 4 && pdf.getPath().equals(task.getPdfPath())));
        done.findViewById(R.id.img_origin).performClick();
        Activity reader = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(reader instanceof DocumentReaderActivity);
        // The reader row shows the file name, then a newline, then "PDF". The failure message
        // prints every visible text to help diagnose a mismatch.
        assertTrue(AppDriver.visibleTexts(reader).toString(),
                AppDriver.visibleTexts(reader).stream().anyMatch(text -> text.startsWith(pdf.getName() + "\nPDF")));
    }

    /** Keys other than the gateway's: it refuses the call, and the user reads its reason; no result opens. */
    @Test
    public void refusedSignatureShowsTheGatewaysReason() throws Exception {
        // The key is changed before the screen opens, so the conversion request goes out with it.
        ConfigManager.getConfig().getTxMarket().setSecretKey("an-old-key");
        Activity screen = openCropped();
        AppDriver.clickText(screen.getWindow().getDecorView(), "生成PDF");

        // The toast arrives after an asynchronous call, so the test polls for it. The expected
        // text is the app's failure prefix followed by the gateway's reason.
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("文件转化失败: signature refused: HMAC signature does not match", ShadowToast.getTextOfLatestToast());
        // A null next-started activity proves that no result screen was opened after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The test waits for the loading dialog to close, so a refused call does not leave it on
        // screen.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialog() == null));
    }
}
