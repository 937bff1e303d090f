/*
 * These tests open the detail screen for a type 1 task built by hand: a one-line PNG written to
 * the files directory, plus a stored result with a trailing newline. The test then walks the
 * screen's actions in order: re-recognition, copy, export, translate, and finally the image tab
 * and re-crop. The visible-text lists show which controls each state offers, and the copy, export
 * and translate steps use the text state that re-recognition reaches.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.file.TaskUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.core.scan.crop.data.CropBitmapHolder;

/** J12: a saved text task: picture and text, copy, output, re-recognise, translate, re-crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pic2TextDetailActivityTest {

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    @Test
    public void savedTextTaskShowsPictureAndTextAndLeadsToCopyOutputTranslateAndRecrop() throws Exception {
        AppDriver.signIn("13800000062");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture comes from Pic2TextActivityTest.picture, so it is 800px wide; the last
            // assertion checks that width after re-crop.
            Pic2TextActivityTest.picture("HELLO SCANNER").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Task task = new Task();
        task.setCreateDate(System.currentTimeMillis());
        task.setImagePath(picture.getPath());
        task.setTaskStatus(2);
        task.setTaskType(1);
        task.setTaskName("会议记录");
        // The trailing newline is kept, so copy and translate must pass the result through
        // unchanged, newline included.
        task.setResult("HELLO SCANNER\n");
        TaskUtils.addFile(task);
        // as the file list opens it
        Pic2TextDetailActivity.launch(AppDriver.host(), task);
        Pic2TextDetailActivity screen = (Pic2TextDetailActivity) AppDriver.follow(AppDriver.nextStarted());

        // Before recognition, the text side lists only the re-crop and recognise actions.
        assertEquals(Arrays.asList("会议记录", "图片", "文字", "重新裁剪", "识别文字"), AppDriver.visibleTexts(screen));
        // The image is loaded asynchronously, so the test polls for the drawable.
        assertTrue(AppDriver.idleUntil(() -> screen.ivImg.getDrawable() != null));

        // re-recognise shows the text after a second
        AppDriver.click(screen.layoutRec);
        // Advancing the main looper's clock by one second runs the delayed display of the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("会议记录", "图片", "文字", "HELLO SCANNER", "翻译", "复制", "导出Word"),
                AppDriver.visibleTexts(screen));

        AppDriver.click(screen.layoutCopy);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO SCANNER\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        AppDriver.click(screen.layoutWord);
        assertTrue(AppDriver.visibleTexts(screen).containsAll(Arrays.asList("选择导出格式", "Txt", "Word")));
        AppDriver.dialog().dismiss();

        AppDriver.click(screen.layoutTranslate);
        Intent translate = AppDriver.nextStarted();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("HELLO SCANNER\n", translate.getStringExtra("originData"));
        // The translate intent carries the stored result as "originData" and the task's image path
        // as "imgPath".
        assertEquals(picture.getPath(), translate.getStringExtra("imgPath"));

        // Re-crop is clicked with the image tab checked.
        AppDriver.click(screen.rbImg);
        AppDriver.click(screen.layoutResize);
        Intent recrop = AppDriver.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), recrop.getComponent().getClassName());
        assertEquals(1, recrop.getIntExtra("params_file_type", 0));
        assertNotNull(CropBitmapHolder.sourceBitmap);
        // The holder receives the stored picture for the crop screen; its width of 800 matches the
        // bitmap written at the start.
        assertEquals(800, CropBitmapHolder.sourceBitmap.getWidth());
    }
}
