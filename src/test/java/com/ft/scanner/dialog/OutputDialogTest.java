/*
 * Opens OutputDialog directly over the library screen and checks which share paths it reaches.
 * With a task set, Txt shares a .txt file at once, and Word goes through ShareDialog's more option
 * to a .doc served by the FileProvider. With prepared content but no task, both options fail with
 * a toast. Each test starts from a fresh install with permissions and device storage set, and
 * tearDown closes screens and signs out.
 */
package com.ft.scanner.dialog;

import static com.ft.scanner.ui.FileActivityTest.idle;
import static com.ft.scanner.ui.FileActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.FileActivity;

import app.files.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** J25: OutputDialog and the ShareDialog it opens reach ShareUtils under the names it has. */
@RunWith(RobolectricTestRunner.class)
public class OutputDialogTest {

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

    private static Intent sent() {
        Intent next = AppDriver.nextStarted();
        // Unwraps a chooser to the intent it offers, so the assertions see the share itself.
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    @Test
    public void txtAndWordAreSharedAsFilesThroughTheShareSheet() {
        AppDriver.signIn("13840400004");
        Task task = save("minutes", 1, "agreed");
        Activity activity = AppDriver.launch(FileActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileActivity.class));
        // No prepared content is given here, so the task set next is what gets exported.
        OutputDialog output = new OutputDialog(activity, true, null, null);
        output.setTask(task);
        output.show();

        output.findViewById(R.id.output_layout_txt).performClick();
        Intent txt = sent();
        assertEquals("text/*", txt.getType());
        assertTrue(((Uri) txt.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".txt"));
        idle();

        output.findViewById(R.id.output_layout_word).performClick();
        // Word does not share at once: it shows ShareDialog, and its more option starts the send.
        Dialog share = AppDriver.dialog();
        assertTrue(share instanceof ShareDialog);
        idle();
        share.findViewById(R.id.share_layout_more).performClick();
        Intent word = sent();
        assertEquals("application/msword", word.getType());
        Uri uri = word.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ft.scanner.fileProvider", uri.getAuthority());
        // The expected name comes from the stored task's Word path, so the shared file must be
        // that task's own Word file.
        assertTrue(uri.getPath(), uri.getPath().endsWith(new java.io.File(TaskUtils.getAllFiles().get(0).getWordPath()).getName()));
    }

    @Test
    public void withPreparedContentAndNoTaskTxtAndWordSayTheyFailed() {
        AppDriver.signIn("13840400005");
        Activity activity = AppDriver.launch(FileActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileActivity.class));
        // A PDF name and type are given but no task is set, so txt and word have no task to
        // export.
        OutputDialog output = new OutputDialog(activity, true, "scan.pdf", ShareUtils.ShareType.SHARE_TYPE_PDF);
        output.show();

        // AppDriver.click runs the looper after the tap, so the toast has been shown before it is
        // read.
        AppDriver.click(output.findViewById(R.id.output_layout_txt));
        assertEquals("txt保存失败", ShadowToast.getTextOfLatestToast());
        AppDriver.click(output.findViewById(R.id.output_layout_word));
        assertEquals("word保存失败", ShadowToast.getTextOfLatestToast());
    }
}
