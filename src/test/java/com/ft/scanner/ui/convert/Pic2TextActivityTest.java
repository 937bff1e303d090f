/*
 * These tests drive picture-to-text from the crop screen to a saved type 1 task and Home's tip.
 * picture() draws black text lines on a white bitmap. crop() puts that bitmap in CropBitmapHolder
 * and launches ImageCropActivity with a file type and handwriting flag. takeAll() selects the
 * whole picture, takes it and follows the screen it starts. buyTenUses() buys a use pack through
 * the API, marks the order paid and reloads the user so the remaining count includes it. The
 * static helpers are shared with the other convert tests.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.ScanApi;
import app.core.scan.crop.data.CropBitmapHolder;
import app.files.LoginManager;
import app.net.ApiManager;

/** J11: picture to text, from the crop screen to the saved text task and Home's tip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pic2TextActivityTest {

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    /** A white picture with the lines in black, as a user would photograph a page. */
    public static Bitmap picture(String... lines) {
        // The height is 120 plus 100 per line, so one line gives 800x220. With no lines the result
        // is a blank 800x120 picture, which the empty-recognition test relies on.
        Bitmap bitmap = Bitmap.createBitmap(800, 120 + 100 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // The baseline sits at x=40, y=130+100*i, so with 64px text the first line's baseline
            // at 130 fits inside a 220px-high picture.
            canvas.drawText(lines[i], 40, 130 + 100 * i, paint);
        }
        return bitmap;
    }

    /** The signed-in user buys 10 uses (stubs/server's product 11); the order is marked paid. */
    public static void buyTenUses() {
        ScanApi api = ApiManager.createService(ScanApi.class);
        // blockingFirst waits for the order to be created before the last order is marked paid.
        api.buyVip(2, "member_vipnums", 11).blockingFirst();
        AppDriver.server().markLastOrderPaid();
        // The user is fetched again by device login after payment, so LoginManager holds the
        // bought uses.
        LoginManager.setLoginUser(api.deviceLogin().blockingFirst().getData());
    }

    /** The crop screen as CameraActivity starts it (startForHandWrite), on the picture given. */
    public static ImageCropActivity crop(int fileType, boolean handWrite, String... lines) {
        // The holder is a static field, so it must be set before the crop screen is launched for
        // that screen to pick it up.
        CropBitmapHolder.sourceBitmap = picture(lines);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("params_file_type", fileType);
        intent.putExtra("params_is_hw", handWrite);
        return AppDriver.launch(ImageCropActivity.class, intent);
    }

    /** Select-all and take: the whole picture goes to the job at once. */
    static Activity takeAll(ImageCropActivity crop) throws Exception {
        // Select-all comes before take, so the whole bitmap is sent rather than a detected region.
        AppDriver.click(crop.findViewById(R.id.image_crop_iv_select_all));
        AppDriver.click(crop.findViewById(R.id.image_crop_iv_take));
        return AppDriver.follow(AppDriver.nextStarted());
    }

    @Test
    public void croppedPictureIsRecognisedRenamedEditedAndSavedAsATextTask() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.signIn("13800000061");
        buyTenUses();
        // The count is read after the purchase; later it must drop by exactly one when recognition
        // is charged.
        int uses = LoginManager.getRemainingCount();
        Activity home = AppDriver.launch(MainActivity.class, new Intent());

        // File type 1 with the handwriting flag set, the same pair Home's hand-write entry sends.
        Pic2TextActivity screen = (Pic2TextActivity) takeAll(crop(1, true, "HELLO SCANNER"));
        assertEquals("HELLO SCANNER", screen.etResult.getText().toString().trim());
        // The default task name begins with today's date in the yyyy年MM月dd日 pattern, formatted in
        // the default locale.
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date());
        assertTrue(AppDriver.visibleTexts(screen).get(0), AppDriver.visibleTexts(screen).get(0).startsWith(today));
        // the use is counted (api/scan/vipop)
        assertTrue(AppDriver.idleUntil(() -> LoginManager.getRemainingCount() == uses - 1));

        // The first child of the title bar's right extras is the rename button.
        AppDriver.click(((ViewGroup) screen.findViewById(R.id.title_bar_layout_right_extras)).getChildAt(0));
        Dialog rename = AppDriver.dialog();
        ((EditText) rename.findViewById(R.id.dialog_file_rename_ed_name)).setText("会议记录");
        AppDriver.click(rename.findViewById(R.id.dialog_file_rename_tv_ok));
        assertEquals("会议记录", AppDriver.visibleTexts(screen).get(0));

        // Edit mode makes the result field focusable and hides the crop layout.
        AppDriver.click(screen.pic2textLayoutEdit);
        assertTrue(screen.etResult.isFocusable());
        assertEquals(View.GONE, screen.layoutCrop.getVisibility());
        screen.etResult.setText("HELLO SCANNER, edited");

        AppDriver.click(screen.pic2textLayoutOutput);
        assertTrue(AppDriver.visibleTexts(screen).containsAll(java.util.Arrays.asList("选择导出格式", "Txt", "Word")));
        // The format dialog is dismissed so it does not sit over the save button.
        AppDriver.dialog().dismiss();

        AppDriver.click(screen.pic2textLayoutSave);
        // The newest task comes first, so index 0 is the one just saved.
        Task saved = TaskUtils.getAllFiles().get(0);
        assertEquals(1, saved.getTaskType());
        assertEquals("会议记录", saved.getTaskName());
        assertEquals("HELLO SCANNER, edited", saved.getResult());
        // Saving returns to MainActivity, and the Home launched earlier shows the saved tip.
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(AppDriver.visibleTexts(home).contains("保存成功"));
    }
}
