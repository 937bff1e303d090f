/*
 * Exercises the main screen: tab switching, the login gate on the camera button, the tip banner
 * fed by EventBus, leaving with two back presses, the update prompt and the demo samples added on
 * first run. Every test starts from a fresh install with permissions granted, against the shared
 * StubServer that AppDriver returns. offerVersion swaps the server's api/initinfo route for one
 * that edits the stock initinfo.json. It remembers the first handler it replaced, so tearDown can
 * put that handler back for later test classes.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.user.LoginActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.core.net.dialog.UpdateDialog;
import app.dialog.FirstGiftDialog;
import app.model.banner.TextHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    /**
     * The handler that served api/initinfo before this test first changed it; it stays null when
     * the route was never swapped.
     */
    private StubServer.Handler servedInitInfo;

    @Before
    public void setUp() {
        server = AppDriver.server();
        AppDriver.freshInstall();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        // The route is restored only when this test swapped it; otherwise the server's own handler
        // is already in place.
        if (servedInitInfo != null) {
            server.route("GET", "api/initinfo", servedInitInfo);
        }
    }

    /** The server's config from now on names this version. */
    private void offerVersion(int versionCode, int showDialog, int force) {
        // route returns the handler it replaces. The resource is read anew on every request, so
        // each request edits a fresh copy and earlier edits do not pile up.
        StubServer.Handler served = server.route("GET", "api/initinfo", request -> {
            JsonObject info = server.jsonResource("initinfo.json").getAsJsonObject();
            JsonObject version = info.getAsJsonObject("version_info");
            version.addProperty("version_code", versionCode);
            // The display name follows the code: 121 gives "1.2.1", the text the update dialog
            // shows; 120 gives "1.2.0".
            version.addProperty("version", "1.2." + (versionCode - 120));
            version.addProperty("show_dialog", showDialog);
            version.addProperty("force", force);
            return info;
        });
        // Only the first replaced handler is kept, because every later call returns a handler this
        // test installed itself.
        if (servedInitInfo == null) {
            servedInitInfo = served;
        }
    }

    private static String started() {
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    /** J3: the tabs switch the pages, the camera asks a logged-out user to log in, a TextHolder shows a tip, two backs leave. */
    @Test
    public void tabsCameraTipAndBackTwiceToLeave() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startApp();
        main.findViewById(R.id.bottom_menu_tv_me).performClick();
        // The "me" tab selects page 1 and the "home" tab selects page 0.
        assertEquals(1, main.viewPager.getCurrentItem());
        main.findViewById(R.id.bottom_menu_tv_home).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());

        // After a fresh install nobody is logged in, so the camera button leads to LoginActivity
        // instead of the camera.
        main.ivCamera.performClick();
        assertEquals(LoginActivity.class.getName(), started());

        // The post reaches MainActivity through the default EventBus, which shows the text in
        // tvTips.
        EventBus.getDefault().post(new TextHolder("保存成功"));
        assertEquals(View.VISIBLE, main.tvTips.getVisibility());
        assertEquals("保存成功", main.tvTips.getText().toString());
        // Advancing the main looper's clock by three seconds runs the delayed hide, so the tip is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, main.tvTips.getVisibility());

        // The first back press only shows the warning toast and leaves the activity running; a
        // second press then finishes it.
        main.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** J4: a newer version's prompt; confirming downloads the APK the config names and hands it to the installer. */
    @Test
    public void confirmedUpdateDownloadsTheApkForTheInstaller() throws Exception {
        // 121 is above 120, show_dialog is 1 and force is 0, so a cancellable update prompt is
        // offered.
        offerVersion(121, 1, 0);
        AppDriver.deviceStorage();
        MainActivity main = (MainActivity) AppDriver.startApp();
        Dialog update = AppDriver.dialog();
        assertTrue(update instanceof UpdateDialog);
        assertTrue(AppDriver.visibleTexts(main).contains("发现新版本 1.2.1"));
        update.findViewById(com.ft.net.R.id.update_tv_confirm).performClick();
        Intent install = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name comes from the download link in the stock initinfo.json, which
        // offerVersion does not change, so it reads 1.2.0 even though 1.2.1 is offered.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "scanner-1.2.0.apk");
        // The file saved in the app's downloads directory must match the server's resource byte
        // for byte.
        assertArrayEquals(server.resource("static/scanner-1.2.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** J4: only a version above 120 whose config asks for the dialog is offered; cancelling goes on to the login prompt; a forced one can't be cancelled. */
    @Test
    public void updatePromptFollowsTheVersionRule() throws Exception {
        // A version code of 120 is not above 120, so no update prompt is shown and the first
        // dialog is the gift dialog. The same holds for 121 with show_dialog set to 0.
        offerVersion(120, 1, 0);
        AppDriver.startApp();
        assertTrue(AppDriver.dialog() instanceof FirstGiftDialog);
        offerVersion(121, 0, 0);
        AppDriver.startApp();
        assertTrue(AppDriver.dialog() instanceof FirstGiftDialog);

        offerVersion(121, 1, 0);
        AppDriver.startApp();
        Dialog update = AppDriver.dialog();
        assertTrue(update instanceof UpdateDialog);
        // Cancelling dismisses the prompt, and the startup prompts go on to the gift dialog.
        update.findViewById(com.ft.net.R.id.update_tv_cancel).performClick();
        assertFalse(update.isShowing());
        assertTrue(AppDriver.dialog() instanceof FirstGiftDialog);

        // With force set to 1, the cancel button is hidden and back presses are ignored, so the
        // prompt stays on screen.
        offerVersion(122, 1, 1);
        AppDriver.startApp();
        update = AppDriver.dialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals(View.GONE, update.findViewById(com.ft.net.R.id.update_tv_cancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    /** J6: the two sample pictures become two text results on Home, once only. */
    @Test
    public void demoSamplesAreAddedOnceAsTwoTextResults() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startApp();
        List<Task> tasks = TaskUtils.getAllFiles();
        assertEquals(2, tasks.size());
        assertEquals("示例印刷体识别", tasks.get(0).getTaskName());
        assertEquals("示例手写体识别", tasks.get(1).getTaskName());
        for (Task task : tasks) {
            // Both samples are stored as task type 1, each with an image file on disk and a
            // recognised result that is not empty.
            assertEquals(1, task.getTaskType());
            assertTrue(new File(task.getImagePath()).isFile());
            assertFalse(task.getResult().isEmpty());
        }
        assertTrue(AppDriver.visibleTexts(main).contains("示例手写体识别"));

        // The samples are deleted and the app is relaunched. The list stays empty, which shows the
        // app remembers it has added them apart from the task list itself.
        AppDriver.closeAll();
        for (Task task : tasks) {
            TaskUtils.delete(task);
        }
        main = (MainActivity) AppDriver.startApp();
        assertTrue(TaskUtils.getAllFiles().isEmpty());
        // With no tasks, Home shows its empty-state image.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_iv_empty).getVisibility());
    }
}
