/*
 * Tests the camera screen with the camera2 classes replaced by FakeCamera shadows, using native
 * graphics so bitmaps hold real pixels. Before each test a user is logged in by setting
 * LoginManager directly. After each test that user, the static crop bitmap and PictureSelector's
 * repeat-open guard are all cleared. openCamera starts the camera the way a caller does, follows
 * the intent, and waits until FakeCamera holds a repeating request, meaning the preview is
 * running. The tests cover the login gate, the shutter, a gallery pick, a front-only lens and an
 * interrupted permission request.
 */
package com.ft.scanner.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.view.View;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.core.scan.crop.data.CropBitmapHolder;
import app.core.scanner.config.PictureOptions;
import app.files.AppUtils;
import app.files.LoginManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FakeCamera.Device.class, FakeCamera.Session.class, FakeCamera.Reader.class, FakeCamera.Window.class})
public class CameraActivityTest {

    @Before
    public void logIn() {
        AppDriver.server();
        AppDriver.grantPermissions();
        // A user with only an id set is enough to pass the camera's login check.
        UserInfo user = new UserInfo();
        user.setUser_id("camera-user");
        LoginManager.setLoginUser(user);
    }

    @After
    public void logOut() {
        LoginManager.setLoginUser(null);
        // CropBitmapHolder is static, so the bitmap is cleared to keep a later test from seeing
        // this one's picture.
        CropBitmapHolder.sourceBitmap = null;
        // PictureSelector refuses an open within 800 ms of its last one, and each test's clock
        // starts again at the same time
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    private static Activity caller() {
        // A plain started Activity serves as the caller for the static start methods.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the camera as Home does and waits until its preview runs. */
    private static CameraActivity openCamera(int fileType, boolean handwriting) throws Exception {
        CameraActivity.startCameraWithDetection(caller(), fileType, handwriting);
        CameraActivity camera = (CameraActivity) AppDriver.follow(AppDriver.nextStarted());
        // FakeCamera.repeating is filled once the preview's repeating request has been issued.
        assertTrue(AppDriver.idleUntil(() -> FakeCamera.repeating != null));
        return camera;
    }

    @Test
    public void loggedOutUserIsSentToLogIn() {
        LoginManager.setLoginUser(null);
        // With no user, the camera is not opened; LoginActivity starts and a toast asks the user
        // to log in.
        CameraActivity.startCamera(caller(), 4);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shutterSavesThePictureAndSendsItToCropWithTheChosenTabAndHandwriting() throws Exception {
        // the lens sees a 640x480 scene whose left half is red
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(scene).drawRect(0, 0, 320, 480, red);
        FakeCamera.install(scene);
        CameraActivity camera = openCamera(2, false);

        // The tab chosen on screen overrides the file type given at start: the camera was opened
        // with 2, and tab 2 sends params_file_type 1 to the crop screen.
        camera.typeTabLayout.getTabAt(2).view.performClick();
        assertEquals(View.VISIBLE, camera.rgDetectionType.getVisibility());
        camera.rbHW.performClick();
        // A checked flash box turns the torch on in the preview request, while the still capture
        // uses auto-flash exposure, as checked below.
        camera.cbFlash.performClick();
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) FakeCamera.repeating.get(CaptureRequest.FLASH_MODE));
        camera.ivTake.performClick();

        Intent crop = AppDriver.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("params_file_type", 0));
        assertTrue(crop.getBooleanExtra("params_is_hw", false));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) FakeCamera.still.get(CaptureRequest.CONTROL_AE_MODE));
        // saved upright: the sensor's landscape frame turned a quarter, the red half now on top
        Bitmap taken = CropBitmapHolder.sourceBitmap;
        // The 640x480 frame turned a quarter becomes 480 wide and 640 high.
        assertEquals(480, taken.getWidth());
        assertEquals(640, taken.getHeight());
        // Pixel (240, 100) lies in the top half, so it is red with little green; pixel (240, 540)
        // lies in the bottom half, so it is white with high green.
        assertTrue(Color.red(taken.getPixel(240, 100)) > 200 && Color.green(taken.getPixel(240, 100)) < 80);
        assertTrue(Color.green(taken.getPixel(240, 540)) > 200);
        // Exactly one picture file was saved in the temp pictures directory.
        assertEquals(1, new File(AppUtils.getPicturesTempDir()).list().length);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void galleryPickGoesToCropWithTheChosenTab() throws Exception {
        FakeCamera.install(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        CameraActivity camera = openCamera(1, false);
        camera.typeTabLayout.getTabAt(0).view.performClick();
        camera.ivGallery.performClick();

        Intent gallery = AppDriver.nextStarted();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // The picker activity resolves, so it is declared where the package manager can find it.
        assertNotNull(camera.getPackageManager().resolveActivity(gallery, 0));
        // Opening the gallery configured PictureSelector with the app's own image engine.
        assertSame(PictureOptions.getImageEngine(), PictureSelectionConfig.imageEngine);
        // so that PictureSelector fills in androidQToPath, which the camera reads on Android 10+
        assertTrue(PictureSelectionConfig.getInstance().isAndroidQTransform);

        // the user picks a 300x200 picture; PictureSelector hands it back as it does on Android 10+
        File picked = new File(camera.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/1");
        media.setAndroidQToPath(picked.getPath());
        // putIntentResult builds the data intent PictureSelector returns with the picked media
        // list.
        shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        Intent crop = AppDriver.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Tab 0 sends params_file_type 4 to the crop screen, overriding the 1 the camera was
        // opened with.
        assertEquals(4, crop.getIntExtra("params_file_type", 0));
        // The bitmap is decoded from the androidQToPath file and keeps the picked picture's
        // 300x200 size.
        assertEquals(300, CropBitmapHolder.sourceBitmap.getWidth());
        assertEquals(200, CropBitmapHolder.sourceBitmap.getHeight());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPhoneWithOnlyAFrontLensShowsItsPreviewThoughFlashIsTappedAtOnce() throws Exception {
        FakeCamera.install(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), CameraCharacteristics.LENS_FACING_FRONT);
        // flash tapped as soon as the preview's surface shows, before the camera has opened
        FakeCamera.onSurface = view -> ((CameraActivity) view.getContext()).cbFlash.performClick();
        assertTrue(openCamera(4, false).cbFlash.isChecked());
    }

    @Test
    public void startedForTheGalleryOpensThePicker() throws Exception {
        FakeCamera.install(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // Started for the gallery, the camera opens the picker itself instead of waiting for a
        // tap.
        CameraActivity.startCameraToGallery(caller(), 4);
        AppDriver.follow(AppDriver.nextStarted());
        assertEquals(PictureSelectorActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** Android answers a permission request that was cut short with empty results: no preview opens then. */
    @Test
    public void anInterruptedPermissionRequestOpensNoPreview() throws Exception {
        FakeCamera.install(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // With the permission denied, Robolectric records the request instead of granting it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity.startCameraWithDetection(caller(), 1, false);
        CameraActivity camera = (CameraActivity) AppDriver.follow(AppDriver.nextStarted());
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        // An empty results array is what Android delivers for an interrupted request.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        // Running the pending main-thread work gives any preview setup the chance to happen before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No child view in layoutPreview means no preview was added.
        assertEquals(0, camera.layoutPreview.getChildCount());
    }
}
