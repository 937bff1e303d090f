/*
 * Before each test, signs in a user with ten bought uses and records the remaining count. Each
 * test then breaks one step of recognition and checks that nothing was shown, started or charged.
 * The upload host comes from the system property scanner.upload_host. The first test points it at
 * a port with no listener, and the @After sets it back to the test server's port before signing
 * out.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.OcrDetection;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.ui.convert.Pic2TextActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import app.callback.ProgressCallback;

/** The upload and recognition the text and translation jobs rest on, when they fail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrHelperTest {
    /**
     * The remaining count before the test; both tests expect it unchanged.
     */
    private int uses;

    @Before
    public void start() {
        AppDriver.server();
        AppDriver.grantPermissions();
        AppDriver.signIn("13800000066");
        Pic2TextActivityTest.buyTenUses();
        uses = LoginManager.getRemainingCount();
    }

    @After
    public void restore() {
        System.setProperty("scanner.upload_host", "127.0.0.1:" + AppDriver.server().port());
        AppDriver.signOut();
    }

    @Test
    public void aFailedUploadLeavesTheCropScreenWithNoResultAndNoUseCounted() throws Exception {
        // The socket takes a free port and is closed at once, so connections to that port are
        // refused while it stays unused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("scanner.upload_host", "127.0.0.1:" + closed.getLocalPort());
        }
        ImageCropActivity crop = Pic2TextActivityTest.crop(1, false, "HELLO SCANNER");
        // Selecting the whole picture and then taking it starts the upload.
        AppDriver.click(crop.findViewById(R.id.image_crop_iv_select_all));
        AppDriver.click(crop.findViewById(R.id.image_crop_iv_take));

        // After the failure, no next screen was started, the crop screen stays open and no dialog
        // is left showing.
        assertNull(AppDriver.nextStarted());
        assertFalse(crop.isFinishing());
        assertNull(AppDriver.dialog());
        assertEquals(uses, LoginManager.getRemainingCount());
    }

    @Test
    public void aRecognitionErrorShowsTheServersMessageAndCountsNoUse() throws Exception {
        // The file has a picture's name but holds text, so the server cannot read it as an image.
        File notAPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        String[] outcome = new String[1];
        OcrHelper.recognizeRemoteMode(false, notAPicture.getPath(), new ProgressCallback<OcrDetection>() {
            @Override
            public void onStart() {
                outcome[0] = "failed";
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onProgress(String message, double progress) {
            }

            @Override
            public void onSuccess(OcrDetection result) {
                outcome[0] = "recognised";
            }
        });
        // Runs queued work until a callback has stored an outcome.
        assertTrue(AppDriver.idleUntil(() -> outcome[0] != null));
        // The outcome becomes "recognised" only if onSuccess was called.
        assertEquals("failed", outcome[0]);
        // The toast's text is also passed as the assertion message, so a failure shows what was
        // actually displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("the picture cannot be read: "));
        assertEquals(uses, LoginManager.getRemainingCount());
    }
}
