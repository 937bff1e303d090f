/*
 * Tests the export sheet OutputChooseDialog from the result screens that open it. Each test saves
 * tasks, opens the library's first item, taps an export button and picks an option by its label.
 * choose returns the intent the app started, unwrapping a chooser to the intent inside it, and
 * shared checks that it is a SEND whose stream is a FileProvider Uri ending in the expected file
 * name. setUp resets the app, permissions and storage before each test, and tearDown closes
 * screens and signs out, since the app's static state spans tests.
 */
package com.ft.scanner.dialog;

import static com.ft.scanner.ui.FileActivityTest.idle;
import static com.ft.scanner.ui.FileActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.FileActivity;
import com.ft.scanner.ui.convert.Pic2TextActivity;
import com.ft.scanner.ui.vip.VipActivity;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;


/** J24: the export sheet, from the screens that open it, shared through ShareUtils and the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class OutputChooseDialogTest {
    /**
     * The current test's Application, read per test instance because each test gets a new one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.freshInstall();
        AppDriver.grantPermissions();
        AppDriver.deviceStorage();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        AppDriver.signOut();
    }

    /** Opens the library's first result, then its export sheet. */
    private Activity openFromLibrary(int exportView) throws Exception {
        // Clicks the first row and follows the activity it starts, then taps the given export
        // button on that screen.
        FileActivity library = AppDriver.launch(FileActivity.class, new Intent(app, FileActivity.class));
        library.recycler.getChildAt(0).performClick();
        Activity screen = AppDriver.follow(AppDriver.nextStarted());
        screen.findViewById(exportView).performClick();
        return screen;
    }

    /** Taps the sheet's option with this label; returns what ShareUtils handed to the chooser. */
    private static Intent choose(String label) {
        Dialog sheet = AppDriver.dialog();
        assertTrue(sheet instanceof OutputChooseDialog);
        idle();
        RecyclerView grid = sheet.findViewById(R.id.output_choose_recycler_choose);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_output_choose_tv)).getText().toString())) {
                // getGlobalVisibleRect is false when the item is entirely clipped, so an option
                // out of view fails here instead of being clicked unseen.
                assertTrue(label + " is on screen", grid.getChildAt(i).getGlobalVisibleRect(new Rect()));
                grid.getChildAt(i).performClick();
                Intent next = AppDriver.nextStarted();
                // A send wrapped in a chooser is unwrapped; any other started intent, such as
                // VipActivity's, is returned as it is.
                return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private static String shared(Intent send, String type, String path) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ft.scanner.fileProvider", uri.getAuthority());
        // Only the file name is matched, since the Uri path is the provider's mapping rather than
        // the file's real path.
        assertTrue(uri.getPath(), uri.getPath().endsWith(new File(path).getName()));
        return path;
    }

    @Test
    public void txtExportWritesTheResultTextAndSharesThatFile() throws Exception {
        save("notes", 1, "first line\n第二行");
        openFromLibrary(R.id.pic2text_detail_layout_word);
        Intent send = choose("Txt");

        String txt = TaskUtils.getAllFiles().get(0).getTxtPath();
        shared(send, "text/*", txt);
        // The file must hold the saved text exactly, read in the platform charset, newline and
        // non-ASCII line included.
        assertEquals("first line\n第二行", new String(Files.readAllBytes(Paths.get(txt)), Charset.defaultCharset()));
    }

    @Test
    public void wordExportFillsTheTemplateForALoggedInUserAndSendsOthersToVip() throws Exception {
        save("letter", 6, "Dear reader,\nhello");
        openFromLibrary(R.id.pic2text_detail_layout_word);
        // Before sign-in, the Word option starts VipActivity instead of a share.
        assertEquals(VipActivity.class.getName(), choose("Word").getComponent().getClassName());

        AppDriver.signIn("13840400002");
        Intent send = choose("Word");
        String doc = shared(send, "application/msword", TaskUtils.getAllFiles().get(0).getWordPath());
        // HWPF reads the binary .doc format, matching the msword type checked above.
        try (HWPFDocument word = new HWPFDocument(new FileInputStream(doc))) {
            String text = word.getDocumentText();
            assertTrue(text, text.contains("扫描识别文字宝") && text.contains("Dear reader,") && text.contains("hello"));
            // No template placeholder may be left after the fill.
            assertTrue(text, !text.contains("$Title$") && !text.contains("$content$"));
        }
    }

    @Test
    public void everyScreenThatOpensTheSheetSharesTheChosenFormat() throws Exception {
        AppDriver.signIn("13840400003");
        Task table = save("table", 2, null);
        openFromLibrary(R.id.pic2excel_detail_layout_output);
        // Each screen is checked with its own format: the table result as an image, the scan as a
        // PDF, the text screen as plain text.
        shared(choose("图片"), "image/*", table.getImagePath());

        Task pdf = save("scan", 4, null);
        openFromLibrary(R.id.tv_export);
        shared(choose("PDF"), "application/pdf", pdf.getPdfPath());

        AppDriver.launch(Pic2TextActivity.class, new Intent(app, Pic2TextActivity.class)
                .putExtra("params_path", table.getImagePath()).putExtra("params_text", "recognised"))
                .findViewById(R.id.pic2text_layout_output).performClick();
        // Text is shared inline in EXTRA_TEXT rather than as a file.
        assertEquals("recognised", choose("文本").getStringExtra(Intent.EXTRA_TEXT));
    }
}
