/*
 * Drives the crop screen under Robolectric with native graphics, so real pixels can be drawn and
 * read back. Each test places a picture in the static CropBitmapHolder and starts the screen
 * through startForHandWrite. It then waits for layout, works the buttons and corner handles, and
 * checks the shown bitmap, the next started intent or the latest toast. AppDriver captures started
 * intents and polls until a condition holds. The login state and the holder are static, so logIn
 * sets them before each test and logOut clears them after, which keeps one test's user or bitmap
 * from reaching the next.
 */
package com.ft.scanner.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.VipOrTimeTipsActivity;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.convert.ExcelPreviewActivity;
import com.ft.scanner.ui.convert.Pic2PDFActivity;
import com.ft.scanner.ui.convert.Pic2TextActivity;
import com.ft.scanner.ui.convert.TranslateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.core.scan.crop.data.CropBitmapHolder;
import app.files.LoginManager;
import jonathanfinerty.once.Once;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ImageCropActivityTest {

    @Before
    public void logIn() {
        AppDriver.server();
        // Every test starts as a logged-in user with this id; the guest test below replaces it
        // with a device user.
        UserInfo user = new UserInfo();
        user.setUser_id("crop-user");
        LoginManager.setLoginUser(user);
    }

    @After
    public void logOut() {
        LoginManager.setLoginUser(null);
        LoginManager.setDeviceUser(null);
        // The holder is static, and a rotate or crop leaves its bitmap there, so it must be
        // cleared before the next test runs.
        CropBitmapHolder.sourceBitmap = null;
    }

    /** Hands the picture over as the camera does and waits until the crop view is set up. */
    private static ImageCropActivity openCrop(Bitmap picture, int fileType, boolean handwriting) throws Exception {
        CropBitmapHolder.sourceBitmap = picture;
        // A bare Activity acts as the caller. The crop screen is not launched directly: it is read
        // back from the next started intent and brought up by AppDriver.follow, as the camera's
        // start would be.
        ImageCropActivity.startForHandWrite(Robolectric.buildActivity(Activity.class).setup().get(), fileType, handwriting);
        ImageCropActivity crop = (ImageCropActivity) AppDriver.follow(AppDriver.nextStarted());
        // The view has no width until layout runs, and every drag scale is derived from that
        // width, so the method returns only once the width is nonzero.
        assertTrue(AppDriver.idleUntil(() -> crop.getImageView().getWidth() > 0));
        return crop;
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap shown(ImageCropActivity crop) {
        // Expects the image view to hold a BitmapDrawable. It returns the bitmap on display: the
        // source before a crop and the cut region after it.
        return ((BitmapDrawable) crop.getImageView().getDrawable()).getBitmap();
    }

    /** Drags a corner handle of the polygon to (x, y) of the picture, as a finger would. */
    private static void drag(ImageCropActivity crop, int handle, float x, float y, float scale) {
        View corner = crop.getPolygonView().getChildAt(handle);
        // The down and up events carry no coordinates; only the move decides where the handle
        // lands.
        corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The move's coordinates are the target in view pixels minus the handle's current
        // position. With a scale of 0.675, the picture point (120, 90) becomes (81, 60.75) in the
        // view, less the handle's own x and y.
        corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x * scale - corner.getX(), y * scale - corner.getY(), 0));
        // While a finger is down, the shader view must show and the shutter must be disabled, so
        // no crop can start mid-drag. Both are checked before the finger lifts.
        assertEquals(View.VISIBLE, crop.bitmapShaderView.getVisibility());
        assertTrue(!crop.ivTake.isEnabled());
        corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, crop.bitmapShaderView.getVisibility());
    }

    /** Taps the shutter more than a second after the last tap, as a user would. */
    private static void take(ImageCropActivity crop) {
        // Clearing this Once tag lets the test tap the shutter again at once instead of being held
        // back by the one-second repeat guard.
        Once.clearDone("TAKE_TWICE_LIMIT");
        crop.ivTake.performClick();
    }

    @Test
    public void fourCornersCropTheQuadrilateralOutOfThePicture() throws Exception {
        // a light quadrilateral on a dark ground; top 441.8 and bottom 523.4 long, right 352.3 and left 332.4
        Bitmap picture = picture(800, 600, Color.rgb(40, 40, 40));
        Path quad = new Path();
        quad.moveTo(120, 90);
        quad.lineTo(560, 130);
        quad.lineTo(600, 480);
        quad.lineTo(80, 420);
        quad.close();
        Paint light = new Paint();
        light.setColor(Color.WHITE);
        new Canvas(picture).drawPath(quad, light);
        ImageCropActivity crop = openCrop(picture, 4, false);

        // Maps picture coordinates to view pixels by the width ratio. The same factor is applied
        // to y, which relies on the picture being drawn at one uniform scale.
        float scale = crop.getImageView().getWidth() / 800f;
        // Children 0, 1, 7 and 6 are the handles this test moves to the top-left, top-right,
        // bottom-right and bottom-left corners, in the order the path was drawn.
        drag(crop, 0, 120, 90, scale);
        drag(crop, 1, 560, 130, scale);
        drag(crop, 7, 600, 480, scale);
        drag(crop, 6, 80, 420, scale);
        // cropped, reset and cropped again on the same corners: the same region both times
        for (int round = 0; round < 2; round++) {
            // Before each take, the test waits until the shown bitmap is as wide as the view
            // again, so the second round crops the reset picture rather than the previous result.
            assertTrue(AppDriver.idleUntil(() -> crop.getImageView().getWidth() == shown(crop).getWidth()));
            take(crop);
            // The crop finishes asynchronously, so the test polls until the label switches to its
            // re-crop text, which happens once the result is shown.
            assertTrue(AppDriver.idleUntil(() -> crop.tvOperationLabel.getText().toString().equals("重新裁剪")));

            Bitmap cropped = shown(crop);
            // The expected size is the mean of opposite edges. The width is (441.8 + 523.4) / 2 =
            // 482.6 and the height is (352.3 + 332.4) / 2 = 342.35, each allowed 5 pixels either
            // way.
            assertEquals(482.6, cropped.getWidth(), 5);
            assertEquals(342.4, cropped.getHeight(), 5);
            // Samples nine points on the diagonal and their mirror images across the vertical
            // centre line. A red channel above 200 means the white fill; the ground's red is only
            // 40, so any dark ground left at these points fails the check.
            for (int i = 1; i < 10; i++) {
                int x = cropped.getWidth() * i / 10;
                int y = cropped.getHeight() * i / 10;
                assertTrue("light at " + x + "," + y, Color.red(cropped.getPixel(x, y)) > 200 && Color.red(cropped.getPixel(cropped.getWidth() - x, y)) > 200);
            }

            // Reset must bring back the select-all label and the corner polygon, because the next
            // round's take depends on them.
            crop.ivResetCrop.performClick();
            assertEquals("全部选择", crop.tvOperationLabel.getText().toString());
            assertEquals(View.VISIBLE, crop.getPolygonView().getVisibility());
        }
    }

    @Test
    public void rotateTurnsThePictureAQuarterClockwise() throws Exception {
        Bitmap picture = picture(400, 300, Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // A 50 by 50 red square marks the top-left corner, so the direction of the turn can be
        // read from where the square ends up.
        new Canvas(picture).drawRect(0, 0, 50, 50, red);
        ImageCropActivity crop = openCrop(picture, 4, false);

        crop.ivRotate.performClick();
        // Rotation is asynchronous; the shown bitmap becoming taller than it is wide marks it as
        // done.
        assertTrue(AppDriver.idleUntil(() -> shown(crop).getHeight() > shown(crop).getWidth()));
        // The turned picture replaces the holder's bitmap. A clockwise quarter turn of 400 by 300
        // maps (x, y) to (299 - y, x), so the square's centre (25, 25) lands at (274, 25), inside
        // the red block at x 250 to 299. The new top-left corner is white.
        Bitmap turned = CropBitmapHolder.sourceBitmap;
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(275, 25));
        assertEquals(Color.WHITE, turned.getPixel(25, 25));
    }

    @Test
    public void selectAllSendsTheWholePicture() throws Exception {
        ImageCropActivity crop = openCrop(picture(400, 300, Color.WHITE), 4, false);
        crop.ivSelectAll.performClick();
        // Select all hides the polygon, so the take sends the whole picture. File type 4 goes to
        // the PDF screen, and the file at cropImgPath decodes at the full 400 by 300.
        assertEquals(View.GONE, crop.getPolygonView().getVisibility());
        take(crop);

        Intent pdf = AppDriver.nextStarted();
        assertEquals(Pic2PDFActivity.class.getName(), pdf.getComponent().getClassName());
        Bitmap sent = BitmapFactory.decodeFile(pdf.getStringExtra("cropImgPath"));
        assertEquals(400, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }

    @Test
    public void eachJobTypeGoesToItsHandler() throws Exception {
        Bitmap text = picture(400, 300, Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(48);
        new Canvas(text).drawText("HELLO", 60, 160, ink);
        // Pairs each file type by index with the screen it must start: 1 with text recognition, 6
        // with translation and 2 with the Excel preview.
        int[] types = {1, 6, 2};
        Class<?>[] handlers = {Pic2TextActivity.class, TranslateActivity.class, ExcelPreviewActivity.class};
        for (int i = 0; i < types.length; i++) {
            // Each round gets its own copy of the text picture, so whatever one round's crop
            // leaves in the holder cannot change the next round.
            ImageCropActivity crop = openCrop(text.copy(Bitmap.Config.ARGB_8888, false), types[i], false);
            crop.ivSelectAll.performClick();
            take(crop);
            Intent next = AppDriver.nextStarted();
            assertEquals("type " + types[i], handlers[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aGuestWithoutUsesLeftWaitsForTheQuotaScreen() throws Exception {
        // With no logged-in user and a device user with zero uses left, the take must first start
        // the quota screen. Only an OK result from that screen lets the job go on to the PDF
        // screen.
        LoginManager.setLoginUser(null);
        UserInfo guest = new UserInfo();
        guest.setVipnums(0);
        LoginManager.setDeviceUser(guest);
        ImageCropActivity crop = openCrop(picture(400, 300, Color.WHITE), 4, false);
        crop.ivSelectAll.performClick();
        take(crop);

        Intent tips = AppDriver.nextStarted();
        assertEquals(VipOrTimeTipsActivity.class.getName(), tips.getComponent().getClassName());
        // Returning RESULT_OK to the crop screen stands for the quota screen closing successfully.
        shadowOf(crop).receiveResult(tips, Activity.RESULT_OK, null);
        assertEquals(Pic2PDFActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheCameraWithTheSameJob() throws Exception {
        ImageCropActivity crop = openCrop(picture(400, 300, Color.WHITE), 6, true);
        // Back must reopen the camera with the same job: the file type and handwriting flag given
        // at start come back as file_type and detection_is_hw, and the crop screen finishes.
        crop.onBackPressed();

        Intent camera = AppDriver.nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(6, camera.getIntExtra("file_type", 0));
        assertTrue(camera.getBooleanExtra("detection_is_hw", false));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aCropThatFailsSaysSoAndFreesItsThread() throws Exception {
        ImageCropActivity crop = openCrop(picture(400, 300, Color.WHITE), 4, false);
        float scale = crop.getImageView().getWidth() / 400f;
        // the bottom-right corner dragged up beside the top ones: no four corners to cut by
        drag(crop, 7, 300, 20, scale);
        // The looper count taken before the take is compared after the failure; a crop that left
        // its worker thread running would add a looper.
        int loopers = ShadowLooper.getAllLoopers().size();
        take(crop);

        // Polls until the latest toast shows the holder's error text. After the failure, the label
        // reads select all again.
        assertTrue(AppDriver.idleUntil(() -> CropBitmapHolder.cropErrorTip.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(loopers, ShadowLooper.getAllLoopers().size());
        assertEquals("全部选择", crop.tvOperationLabel.getText().toString());
    }
}
