/*
 * Runs a capture screen: it asks for storage and camera permissions, builds a CameraPreview inside
 * layoutPreview once they are granted, and sends the chosen image to ImageCropActivity along with
 * the current fileType and detection choice. Two permission paths meet here. The RxPermissions
 * request in initData sets up tabs and controls through initViews. onResume checks the permissions
 * itself and opens the preview either directly or through onRequestPermissionsResult. The preview
 * is torn down in onPause and rebuilt on the next onResume, and a shot and a gallery pick differ
 * only in where the decoded file path comes from.
 */
package com.ft.scanner.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.core.scan.crop.data.CropBitmapHolder;
import app.core.scanner.config.PictureOptions;
import app.core.scanner.util.CameraUtils;
import app.files.LoginManager;
import app.files.Logger;
import app.camera.preview.CameraPreview;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import java.util.List;

/**
 * Camera screen. A captured or gallery-picked bitmap is handed to ImageCropActivity through the
 * static CropBitmapHolder.sourceBitmap, and then this screen finishes.
 */
@SuppressLint("NonConstantResourceId")
public class CameraActivity extends BaseFragmentActivity {

    /**
     * Request code passed to forResult when the gallery picker is opened.
     */
    private final int cameraRequestCode = 10001;
    private CameraPreview preview;
    /**
     * Kept so that onDestroy can cancel the re-enable of the take button that takePicture posts.
     */
    private Runnable enableTakeRunnable;
    /**
     * Rewritten by the radio group's listener whenever the checked button changes.
     */
    private int detectionType = DETECTION_TYPE_HW;
    /**
     * The default 1 matches the tab at position 2. initViews replaces it with the intent extra,
     * and later tab selections change it again.
     */
    private int fileType = 1;
    /**
     * Set in onActivityResult. That method runs before onResume, so onResume does not rebuild the
     * preview for a screen that is finishing.
     */
    private boolean galleryPicked = false;
    @BindView(R.id.camera_title_bar)
    public TitleBar titleBar;
    @BindView(R.id.camera_tab_layout_types)
    public TabLayout typeTabLayout;
    @BindView(R.id.camera_layout_preview)
    public FrameLayout layoutPreview;
    @BindView(R.id.camera_layout_bottom)
    public View layoutBottom;
    @BindView(R.id.camera_iv_gallery)
    public ImageView ivGallery;
    @BindView(R.id.camera_iv_take)
    public ImageView ivTake;
    @BindView(R.id.camera_cb_flash)
    public CheckBox cbFlash;
    @BindView(R.id.camera_tv_flash)
    public TextView tvFlash;
    @BindView(R.id.camera_rg_switch_hw_print)
    public RadioGroup rgDetectionType;
    @BindView(R.id.camera_rb_hw)
    public RadioButton rbHW;
    @BindView(R.id.camera_rb_print)
    public RadioButton rbPrint;

    /**
     * Set true only in surfaceCreated, after openCamera. onClick refuses to take a picture until
     * then.
     */
    private boolean cameraReady;

    private static final String FILE_TYPE_KEY = "file_type";
    private static final String DETECTION_IS_HW_KEY = "detection_is_hw";
    private static final String TO_GALLERY_KEY = "to_gallery";
    /**
     * Forwarded to ImageCropActivity.startForHandWrite by both the capture path and the gallery
     * path. The radio listener keeps it equal to detectionType == DETECTION_TYPE_HW.
     */
    private boolean detectionIsHw;

    /**
     * These two values are only compared with each other to derive detectionIsHw and never leave
     * this class.
     */
    private static final int DETECTION_TYPE_HW = 2001;
    private static final int DETECTION_TYPE_PRINT = 2002;

    @Override
    public void initData() {
        // Binding comes first because every later step here and in initViews reads the bound view
        // fields.
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        // RxPermissions emits true only when all three permissions are granted. onPermissionResult
        // then either sets up the views or closes the screen.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(this::onPermissionResult);
    }

    private void initViews() {
        // A missing extra gives 1. This is read before setupTabs, whose closing switch picks the
        // starting tab from fileType.
        fileType = getIntent().getIntExtra(FILE_TYPE_KEY, 1);
        titleBar.bindActivity(this);
        setupTabs();
        cbFlash.setOnCheckedChangeListener((button, b) -> toggleFlash(button, b));
        // Looks up the same id that ButterKnife already bound to this field.
        layoutPreview = findViewById(R.id.camera_layout_preview);
        // The listener is attached before the check calls below, so a check that changes the
        // selection goes through it.
        rgDetectionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.camera_rb_hw) {
                    detectionType = DETECTION_TYPE_HW;
                } else {
                    detectionType = DETECTION_TYPE_PRINT;
                }
                detectionIsHw = detectionType == DETECTION_TYPE_HW;
            }
        });
        // A missing extra means false, so the print button is checked by default. Capture and
        // gallery results pass on the radio selection, which starts from this value.
        detectionIsHw = getIntent().getBooleanExtra(DETECTION_IS_HW_KEY, false);
        if (detectionIsHw) {
            rgDetectionType.check(R.id.camera_rb_hw);
        } else {
            rgDetectionType.check(R.id.camera_rb_print);
        }
        // startCameraToGallery sets this extra, so the picker opens right after permissions are
        // granted.
        if (getIntent().getBooleanExtra(TO_GALLERY_KEY, false)) {
            openGallery();
        }
    }

    @OnClick({R.id.camera_iv_gallery, R.id.camera_iv_take})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_iv_gallery:
                openGallery();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "camera_gallery_click");
                break;
            case R.id.camera_iv_take:
                // Both guards show the same toast. cameraReady covers a surface with no open
                // camera yet, and the null check covers the time before createPreview has ever
                // run.
                if (!cameraReady) {
                    ToastUtils.showMessage("摄像头初始化中，请稍候");
                    return;
                }
                if (preview == null) {
                    ToastUtils.showMessage("摄像头初始化中，请稍候");
                    return;
                }
                takePicture();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "camera_take_click");
                break;
            default:
                break;
        }
    }

    private void setupTabs() {
        // The tabs are added in this order, which fixes the positions 0 to 3 that the listener's
        // switch relies on.
        TabLayout.Tab photoToPdf = typeTabLayout.newTab().setText("照片转PDF");
        TabLayout.Tab tableScan = typeTabLayout.newTab().setText("表格识别");
        TabLayout.Tab photoToText = typeTabLayout.newTab().setText("拍图识字");
        TabLayout.Tab photoTranslate = typeTabLayout.newTab().setText("拍图翻译");

        typeTabLayout.addTab(photoToPdf);
        typeTabLayout.addTab(tableScan);
        typeTabLayout.addTab(photoToText);
        typeTabLayout.addTab(photoTranslate);

        // Added after the four tabs, so only selections made from here on reach it.
        typeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The detection radio group shows only for tab.getPosition() 2, which is the tab mapped to
                // fileType 1.
                if (tab.getPosition() == 2) {
                    rgDetectionType.setVisibility(View.VISIBLE);
                } else {
                    rgDetectionType.setVisibility(View.GONE);
                }
                titleBar.setTitle(tab.getText().toString());
                // Maps tab.getPosition() 0, 1, 2, 3 to fileType 4, 2, 1, 6. The switch after the listener
                // maps back the other way, so both must change together.
                switch (tab.getPosition()) {
                    case 0:
                        fileType = 4;
                        StatisticsUtils.onEventWithValue(ContextHolder.getContext(), "camera_type_choose", "function_type", "照片转pdf");
                        break;
                    case 1:
                        fileType = 2;
                        StatisticsUtils.onEventWithValue(ContextHolder.getContext(), "camera_type_choose", "function_type", "表格识别");
                        break;
                    case 2:
                        fileType = 1;
                        StatisticsUtils.onEventWithValue(ContextHolder.getContext(), "camera_type_choose", "function_type", "拍图识字");
                        break;
                    case 3:
                        fileType = 6;
                        StatisticsUtils.onEventWithValue(ContextHolder.getContext(), "camera_type_choose", "function_type", "拍照翻译");
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Preselects the tab for the incoming fileType. A fileType other than 1, 2, 4 or 6 selects
        // nothing here and keeps its passed value.
        switch (fileType) {
            case 1:
                typeTabLayout.selectTab(photoToText, true);
                break;
            case 2:
                typeTabLayout.selectTab(tableScan, true);
                break;
            case 4:
                typeTabLayout.selectTab(photoToPdf, true);
                break;
            case 6:
                typeTabLayout.selectTab(photoTranslate, true);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every checked change, including setChecked(false) in onPictureTaken and onPause.
     * Those calls therefore also turn the flash off and log an event when the box was checked.
     */
    private void toggleFlash(CompoundButton button, boolean isChecked) {
        if (isChecked){
            turnFlashOn();
        }else{
            turnFlashOff();
        }
        StatisticsUtils.onEventWithValue(ContextHolder.getContext(), "camera_flash_click", "is_turn_on", String.valueOf(isChecked));
    }

    @Override
    public void bindPresenters(List<ViewRef> presenterList) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * The flash box stays disabled until surfaceCreated has opened the camera. post queues
     * createPreview on the UI thread, so it runs after the frame is attached and not inside
     * onResume.
     */
    public void openPreview() {
        cbFlash.setEnabled(false);
        layoutPreview.post(() -> createPreview());
    }

    private void createPreview() {
        // Clears any earlier preview so that repeated calls leave only one CameraPreview in the
        // frame.
        layoutPreview.removeAllViews();
        preview = new CameraPreview(this);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // With null characteristics nothing is opened: cameraReady stays as it was and the
                // flash box stays disabled.
                CameraCharacteristics characteristics = preview.getCurrentCharacteristics();
                if (characteristics != null) {
                    // The preview size is picked by CameraUtils.getPreviewSize for this display
                    // and JPEG output, and it is set before openCamera is called.
                    Size size = CameraUtils.getPreviewSize(preview.getDisplay(), characteristics,
                            SurfaceView.class, ImageFormat.JPEG);

                    preview.setPreviewSize(size.getWidth(), size.getHeight());
                    preview.openCamera();
                    cbFlash.setEnabled(true);
                    cameraReady = true;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Attaching the view to the frame creates its surface, which then triggers surfaceCreated
        // above.
        layoutPreview.addView(preview);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // On refusal the screen closes, so initViews never runs without the permissions.
        if (granted) {
            initViews();
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort("没有存储权限，无法使用");
            finish();
        }
    }

    private void enableTakeButton(){
        ivTake.setEnabled(true);
    }

    /**
     * The bitmap travels through the static CropBitmapHolder, so it must be stored before
     * ImageCropActivity starts. BitmapFactory.decodeFile gives null for a file it cannot decode.
     */
    private void onPictureTaken(String path) {
        hideLoading();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        CropBitmapHolder.sourceBitmap = bitmap;
        // The crop screen is started before this screen releases its camera and finishes.
        ImageCropActivity.startForHandWrite(this, fileType, detectionIsHw);
        // Unchecking the box turns the flash off through toggleFlash while the preview still
        // exists.
        cbFlash.setChecked(false);
        preview.release();
        layoutPreview.removeAllViews();
        finish();
    }

    private void openGallery() {
        // A single-image picker that returns after one tap, with cropping and compression off. The
        // choice comes back through onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureConfig.TYPE_IMAGE)
                .imageEngine(PictureOptions.getImageEngine())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .isCompress(false)
                .isAndroidQTransform(true)
                .freeStyleCropEnabled(false)
                .showCropGrid(true)
                .videoQuality(0)
                .videoMinSecond(5)
                .forResult(cameraRequestCode);
    }

    /**
     * When no user is logged in, the login screen opens with a toast instead of the camera.
     */
    public static void startCamera(Context context, int fileType) {
        if (!LoginManager.isLoggedIn()) {
            LoginActivity.start(context);
            ToastUtils.showMessage("请先登录");
            return;
        }
        Intent starter = new Intent(context, CameraActivity.class);
        starter.putExtra(FILE_TYPE_KEY, fileType);
        context.startActivity(starter);
    }

    /**
     * Same login check as startCamera, plus the HW-or-print choice that initViews reads back.
     */
    public static void startCameraWithDetection(Context context, int fileType, boolean detectionIsHw) {
        if (!LoginManager.isLoggedIn()) {
            LoginActivity.start(context);
            ToastUtils.showMessage("请先登录");
            return;
        }
        Intent starter = new Intent(context, CameraActivity.class);
        starter.putExtra(FILE_TYPE_KEY, fileType).putExtra(DETECTION_IS_HW_KEY, detectionIsHw);
        context.startActivity(starter);
    }

    /**
     * If the picker is cancelled, the screen stays open as a normal camera screen, since only
     * RESULT_OK finishes it.
     */
    public static void startCameraToGallery(Context context, int fileType) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(FILE_TYPE_KEY, fileType);
        intent.putExtra(TO_GALLERY_KEY, true);
        context.startActivity(intent);
    }

    private void takePicture() {
        // The take button is disabled at once and re-enabled after 2000 ms, whether or not the
        // picture callback has returned.
        showLoading();
        ivTake.setEnabled(false);
        enableTakeRunnable = () -> enableTakeButton();
        ivTake.postDelayed(enableTakeRunnable, 2000);

        // takePicture reports a file path to onPictureTaken, which hides the loading indicator
        // shown above.
        preview.takePicture(path -> onPictureTaken(path));
    }

    private void turnFlashOff() {
        if (preview != null) {
            preview.turnOffFlash();
        }
        tvFlash.setTextColor(Color.parseColor("#666666"));
    }

    private void turnFlashOn() {
        if (preview != null) {
            preview.turnOnFlash();
        }
        tvFlash.setTextColor(getResources().getColor(R.color.colorMainTheme));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is handled as a gallery pick and the first item is used. maxSelectNum(1)
        // in openGallery allows at most one.
        if (resultCode == RESULT_OK) {
            // Set first, because onResume runs after this method and must skip rebuilding the
            // preview.
            galleryPicked = true;
            LocalMedia image = PictureSelector.obtainMultipleResult(data).get(0);
            Bitmap bitmap;
            // From API 29 on the path comes from getAndroidQToPath(); below that it comes from getPath().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String path = image.getAndroidQToPath();
                bitmap = BitmapFactory.decodeFile(path);
            }else{
                String path = image.getPath();
                bitmap = BitmapFactory.decodeFile(path);
            }
            // A file that fails to decode leaves a null bitmap, and that null is stored as is.
            CropBitmapHolder.sourceBitmap = bitmap;
            ImageCropActivity.startForHandWrite(this, fileType, detectionIsHw);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels the re-enable posted by takePicture so that it does not run on a destroyed
        // screen.
        if (enableTakeRunnable != null){
            ivTake.removeCallbacks(enableTakeRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unchecks the flash, releases the camera and clears the frame while paused. onResume then
        // builds a new preview through openPreview.
        if (preview != null) {
            cbFlash.setChecked(false);
            preview.release();
            layoutPreview.removeAllViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults (a request cut short) opens no preview. requestCode is not checked.
        boolean allGranted = grantResults.length > 0;
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            Logger.log("onRequestPermissionsResult");
            openPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips when a gallery pick has been made, since the screen is finishing. Also skips while
        // layoutPreview is null, as it is after the binding's unbind() clears it.
        if (galleryPicked || layoutPreview == null) {
            return;
        }
        // Runtime checks apply from API 23 on. A missing permission triggers requestPermissions
        // with code 101, and the preview then opens from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            boolean allGranted = true;
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                openPreview();
            }
        }
    }

}
