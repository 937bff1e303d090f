/*
 * Follows a PDF-to-Word result into the document reader. The test writes files to the app's temp
 * picture folder and starts the result screen through its own start method. Its read button then
 * leads to the reader, whose visible texts or views are checked. App.x5Loading is static, so the
 * value one test sets is reset after every test.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ft.scanner.App;
import com.ft.scanner.AppDriver;
import com.ft.scanner.ui.convert.PDFConvertSucActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.files.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DocumentReaderActivityTest {

    @After
    public void x5Loaded() {
        // Resets the static flag so that a test which set it does not leave the next test's reader
        // in the loading state.
        App.x5Loading = false;
    }

    /** A PDF-to-Word result, "阅读" pressed: the reader opens the Word file under the result's name. */
    private static Activity readConvertedWord(File word) throws Exception {
        File pdf = new File(AppUtils.getPicturesTempDir(), "report.pdf");
        // The contents are zero bytes and only the sizes matter. The 2048-byte Word file is shown
        // as 2.05 kB: 2048 / 1000 = 2.048, rounded to two places.
        Files.write(word.toPath(), new byte[2048]);
        Files.write(pdf.toPath(), new byte[1024]);
        // The last argument is the result's name; the reader shows it as the title.
        PDFConvertSucActivity.startWithFiles(AppDriver.host(), pdf.getPath(), word.getPath(), "report");
        Activity result = AppDriver.follow(AppDriver.nextStarted());
        result.findViewById(com.ft.scanner.R.id.tv_read).performClick();
        return AppDriver.follow(AppDriver.nextStarted());
    }

    /** J19: the Word file shows in the reader: the title, then the file's name, type and size. */
    @Test
    public void convertedWordOpensInTheReader() throws Exception {
        File word = new File(AppUtils.getPicturesTempDir(), "report.doc");
        Activity reader = readConvertedWord(word);
        assertTrue(reader instanceof DocumentReaderActivity);
        List<String> texts = AppDriver.visibleTexts(reader);
        assertTrue(texts.toString(), texts.contains("report"));
        assertTrue(texts.toString(), texts.contains("report.doc\nDOC\n2.05 kB"));
    }

    /** While X5's core is still loading, the reader shows only the status text. */
    @Test
    public void whileX5LoadsOnlyTheStatusShows() throws Exception {
        App.x5Loading = true;
        DocumentReaderActivity reader = (DocumentReaderActivity) readConvertedWord(new File(AppUtils.getPicturesTempDir(), "report.doc"));
        assertEquals(View.VISIBLE, reader.tvX5Status.getVisibility());
        // A container with only one child means nothing but the status text was added while the
        // core was loading.
        assertEquals(1, reader.layoutContainer.getChildCount());
        assertTrue(AppDriver.visibleTexts(reader).contains("文档组件正在加载，请稍后再试"));
    }
}
