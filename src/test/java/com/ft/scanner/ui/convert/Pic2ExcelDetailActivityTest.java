/*
 * Tests how Pic2ExcelDetailActivity shows a saved table task: its picture and Excel tabs, output,
 * re-recognition and re-cropping. The task's files come from ExcelPreviewActivityTest's helpers,
 * and the task is passed in the way the file lists pass it. After each test the user is signed out
 * and CropBitmapHolder.sourceBitmap is cleared, because re-cropping sets that static field and it
 * would otherwise carry over to the next test.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.Task;
import com.ft.scanner.documentscanner.ImageCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.core.scan.crop.data.CropBitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class Pic2ExcelDetailActivityTest {

    @Before
    public void signIn() {
        AppDriver.grantPermissions();
        AppDriver.signIn("13800000015");
    }

    @After
    public void signOut() {
        AppDriver.signOut();
        CropBitmapHolder.sourceBitmap = null;
    }

    /** J14: a saved table task, opened as the file lists open it: picture, Excel, output, re-recognise, re-crop. */
    @Test
    public void savedTableTaskShowsItsPictureAndExcel() throws Exception {
        // The task is built by hand as a type 2, status 2 table task pointing at freshly written
        // files.
        Task task = new Task();
        task.setCreateDate(System.currentTimeMillis());
        task.setTaskType(2);
        task.setTaskStatus(2);
        task.setTaskName("2024年01月02日10点20分表格识别");
        task.setImagePath(ExcelPreviewActivityTest.savedPicture());
        task.setExcelPath(ExcelPreviewActivityTest.savedXls());
        Pic2ExcelDetailActivity.start(AppDriver.host(), task);
        Pic2ExcelDetailActivity detail = (Pic2ExcelDetailActivity) AppDriver.follow(AppDriver.nextStarted());
        View root = detail.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(detail).containsAll(List.of(task.getTaskName(), "重新裁剪", "识别表格")));
        assertEquals(View.VISIBLE, detail.ivImg.getVisibility());

        AppDriver.clickText(root, "表格");
        String excelName = new File(task.getExcelPath()).getName();
        assertTrue(AppDriver.visibleTexts(detail).stream().anyMatch(text -> text.startsWith(excelName + "\nXLS")));
        AppDriver.clickText(root, "导出");
        assertTrue(AppDriver.visibleTexts(detail).containsAll(List.of("图片", "Excel")));
        AppDriver.dialog().dismiss();

        AppDriver.clickText(root, "图片");
        AppDriver.clickText(root, "识别表格");
        // Idling the main looper for one second lets delayed work from 识别表格 run before the tab is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.rbExcel.isChecked());
        // After re-recognising, the Excel tab is selected and the picture is no longer on screen.
        assertFalse(detail.ivImg.isShown());

        AppDriver.clickText(root, "图片");
        AppDriver.clickText(root, "重新裁剪");
        Intent crop = AppDriver.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives file type 2, the table task's type.
        assertEquals(2, crop.getIntExtra("params_file_type", 0));
        // Re-cropping leaves the source picture in the static CropBitmapHolder for the crop screen
        // to read.
        assertNotNull(CropBitmapHolder.sourceBitmap);
    }
}
