/*
 * Lets the user pick the region of a shared source bitmap to recognize, then sends that region to
 * the flow chosen by the task type in the intent. The source lives in
 * CropBitmapHolder.sourceBitmap, which rotation replaces and onDestroy recycles, while
 * currentBitmap holds what will be processed. The first take tap crops on an I/O thread and shows
 * the cut for review; with select-all on, it uses the whole source and proceeds at once. A later
 * tap dispatches text OCR, translation, spreadsheet export or PDF conversion. Each flow writes an
 * image on the computation scheduler. The text, translation and successfully saved spreadsheet
 * flows then finish this screen.
 */
package com.ft.scanner.documentscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.OcrDetection;
import com.ft.scanner.documentscanner.libraries.PolygonView;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.convert.Pic2PDFActivity;
import com.ft.scanner.ui.convert.Pic2TextActivity;
import com.ft.scanner.ui.convert.TranslateActivity;
import com.ft.scanner.utils.BitmapShaderView;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.crop.CropActivity;
import app.crop.CropError;
import app.core.scan.crop.data.CropBitmapHolder;
import app.crop.shape.QuadCropView;
import app.callback.ProgressCallback;
import app.callback.ResultCallback;
import app.files.AppUtils;
import app.files.BitmapUtils;
import app.files.Logger;
import app.files.OcrHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

@SuppressLint("NonConstantResourceId")
public class ImageCropActivity extends CropActivity {

    /**
     * Intent extra keys; when they are missing, initData falls back to task type 1 and to
     * non-handwriting mode.
     */
    private static final String IS_HW_PARAM = "params_is_hw";

    private static final String FILE_TYPE_PARAM = "params_file_type";
    /**
     * Once tag for the rotate button: after it is marked, rotate clicks are ignored until the tag
     * is cleared, which CropActivity does a second after the rotated view is set up, and onDestroy
     * does.
     */
    private static final String ROTATE_CLICK = "ROTATE_CLICK";

    @BindView(R.id.image_crop_title_bar)
    public TitleBar titleBar;
    @BindView(R.id.image_crop_iv_select_all)
    public ImageView ivSelectAll;
    @BindView(R.id.image_crop_tv_operation_label)
    public TextView tvOperationLabel;
    @BindView(R.id.image_crop_tv_nums_tips)
    public TextView tvNumsTips;
    /**
     * These views are looked up in initData and handed out by the overridden getters; they stay
     * null until initData gets past the source check.
     */
    private ImageView cropImageView;
    private FrameLayout holderLayout;
    private FrameLayout cropLayout;
    private PolygonView polygonView;

    @BindView(R.id.image_crop_bitmap)
    public BitmapShaderView bitmapShaderView;
    /**
     * The bitmap the chosen task processes: the source at start and after rotation, the cut after
     * a crop, the source again when select-all is on, and null after resetCrop.
     */
    private Bitmap currentBitmap;

    private QuadCropView cropHelper;

    /**
     * selectAllOn makes a take use the whole source instead of the polygon region. cropped records
     * that currentBitmap already holds a finished cut, so the next take dispatches the task
     * instead of cropping again.
     */
    private boolean selectAllOn = false;
    private boolean isHandWrite;
    private boolean cropped = false;
    /**
     * Chooses the flow in dispatchTask: 1 is text, 6 is translation, 2 is spreadsheet, and any
     * other value is PDF.
     */
    private int taskType;

    @BindView(R.id.image_crop_magnifier)
    public BitmapShaderView magnifier;

    @BindView(R.id.image_crop_iv_reset)
    public ImageView ivResetCrop;
    @BindView(R.id.image_crop_iv_take)
    public ImageView ivTake;

    @BindView(R.id.image_crop_iv_rotate)//旋转90度
    public ImageView ivRotate;
    @BindView(R.id.image_crop_tv_rotate_label)
    public TextView tvRotate;


    private final View.OnClickListener takeClickListener = new View.OnClickListener() {
        // Runs on Schedulers.io(), and cropImage is called only when select-all is off. onCropDone
        // decides from currentBitmap, not from the returned value.
        private Boolean cropInBackground() throws Exception {
            if (selectAllOn) {
                currentBitmap = CropBitmapHolder.sourceBitmap;
            } else {
                currentBitmap = cropImage();
            }
            return false;
        }
        // A null currentBitmap leaves cropped false, so the next tap crops again. With select-all
        // on there is no cut to review, so the task is dispatched at once. Otherwise the cut is
        // shown and a second tap dispatches.
        private void onCropDone(Boolean success) throws Exception {
            hideLoading();
            if (currentBitmap == null) {
                return;
            }
            cropped = true;
            if (!selectAllOn) {
                showRecropView();
            } else {
                handlePic();
            }
        }

        @Override
        public void onClick(View view) {

            // Once records when the tag was last marked, so taps within one second of the previous
            // accepted tap are dropped. This keeps a double tap from starting two crops or two
            // tasks.
            if (Once.beenDone(TimeUnit.SECONDS,1, "TAKE_TWICE_LIMIT")) {
                return;
            }
            Once.markDone("TAKE_TWICE_LIMIT");

            StatisticsUtils.onEvent(ContextHolder.getContext(), "photo_tune_submit");

            if (cropped) {
                handlePic();
            } else {

                showLoading();

                // The loading shown above stays up until onCropDone, or onCropError on a failure, hides it.
                addDisposable(Observable.fromCallable(this::cropInBackground).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCropDone, e -> onCropError(CropError.CROP_ERROR)));
            }
        }
    };
    /**
     * The single entry point both take paths use to start the chosen task.
     */
    private void handlePic() {
        dispatchTask();
    }

    /**
     * Shares returnToCamera with the back key, so the title bar's back reopens the camera instead
     * of only closing this screen.
     */
    private final View.OnClickListener backClickListener = this::returnToCamera;

    /** 供同包的回调类关闭进度框 **/
    public static void hideProgressFor(ImageCropActivity activity) {
        activity.hideProgress();
    }

    @Override
    public FrameLayout getRootLayout() {
        return holderLayout;
    }
    @Override
    public PolygonView getPolygonView() {
        return polygonView;
    }
    @Override
    public ImageView getImageView() {
        return cropImageView;
    }
    @Override
    public FrameLayout getPreviewContainer() {
        return cropLayout;
    }
    @Override
    public QuadCropView getCropView() {
        return cropHelper;
    }
    @Override
    public BitmapShaderView getShaderView() {
        return bitmapShaderView;
    }
    @Override
    public Bitmap loadSourceBitmap() {
        return currentBitmap;
    }

    @Override
    public void onCropReady() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCropError(CropError error) {
        switch (error) {
            // Only CROP_ERROR shows the tip and clears loading; other errors are ignored.
            // cropImage reports it from the crop's background thread.
            case CROP_ERROR:
                runOnUiThread(() -> {
                    Toast.makeText(this,CropBitmapHolder.cropErrorTip, Toast.LENGTH_LONG).show();
                    hideLoading();
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnToCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a rotate guard left marked does not block rotation in the next crop
        // screen.
        Once.clearDone(ROTATE_CLICK);
        // The source is shared through a static holder, so it is recycled and nulled here. A later
        // screen that finds it null shows the load failure tip and finishes.
        if (CropBitmapHolder.sourceBitmap != null && !CropBitmapHolder.sourceBitmap.isRecycled()) {
            CropBitmapHolder.sourceBitmap.recycle();
            CropBitmapHolder.sourceBitmap = null;
        }
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefList) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initData() {
        StatusBarUtils.setLightMode(this,true);
        titleBar.setBackListener(backClickListener);
        titleBar.setTitle("选择识别范围");
        tvNumsTips.setVisibility(View.GONE);

        // Without a source bitmap nothing can be cropped, so the screen closes before any view
        // lookup or listener setup.
        currentBitmap = CropBitmapHolder.sourceBitmap;
        if (currentBitmap == null) {
            Toast.makeText(this, CropBitmapHolder.loadFailTip, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        taskType = getIntent().getIntExtra(FILE_TYPE_PARAM, 1);
        isHandWrite = getIntent().getBooleanExtra(IS_HW_PARAM, false);
        holderLayout = findViewById(R.id.image_crop_iv_holder);
        cropLayout = findViewById(R.id.image_crop_layout);
        cropImageView = findViewById(R.id.image_crop_iv);
        polygonView = findViewById(R.id.image_crop_polygon);
        cropHelper = new QuadCropView(this);
        ivTake.setOnClickListener(takeClickListener);
        // Loading is shown before loadAndPrepare, which the rotate handler also calls after it
        // swaps the source.
        showLoading();
        loadAndPrepare();

        // While a corner is dragged, update shows the shader view at the touch point and disables
        // rotate, select-all, reset and take, so the crop cannot change during the drag. cancel
        // hides the view and enables the buttons again.
        polygonView.setOnMovePointListener(new PolygonView.MovePointListener() {
            @Override
            public void cancel() {
                bitmapShaderView.setVisibility(View.GONE);
                ivRotate.setEnabled(true);
                ivSelectAll.setEnabled(true);
                ivResetCrop.setEnabled(true);
                ivTake.setEnabled(true);
            }

            @Override
            public void update(float x, float y) {
                bitmapShaderView.setVisibility(View.VISIBLE);
                bitmapShaderView.updateHandle(x, y);


                ivRotate.setEnabled(false);
                ivSelectAll.setEnabled(false);
                ivResetCrop.setEnabled(false);
                ivTake.setEnabled(false);
            }
        });
        // Select-all hides the polygon so the whole source is used on the next take, and swaps the
        // icon to show the state. The analytics event reports the new state as true or false.
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllOn) {
                    selectAllOn = false;
                    getPolygonView().setVisibility(View.VISIBLE);
                    ivSelectAll.setImageResource(R.drawable.icon_select_all_nor);
                } else {
                    selectAllOn = true;
                    getPolygonView().setVisibility(View.GONE);
                    ivSelectAll.setImageResource(R.drawable.icon_select_all_sel);
                }
                StatisticsUtils.onEventValue(ContextHolder.getContext(),"photo_tune_select_all","is_select_on",String.valueOf(selectAllOn));
            }
        });
        // Reset returns from the reviewed cut to the full source and its polygon.
        ivResetCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCrop();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "photo_tune_recut");
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check and the mark happen before any work, so a second tap while a rotation
                // is being set up returns immediately.
                if (Once.beenDone( ROTATE_CLICK)) {
                    return;
                } else {
                    Once.markDone(ROTATE_CLICK);
                }

                showLoading();
                rotateCount++;

                // Each tap turns the shared source by 90 degrees, so three taps give 270 degrees.
                // The rotated bitmap replaces the source in the holder, so reset, select-all and
                // onDestroy all use it.
                CropBitmapHolder.sourceBitmap = rotateBitmap(CropBitmapHolder.sourceBitmap, 90);

                currentBitmap = CropBitmapHolder.sourceBitmap;

                //重新裁切view
                loadAndPrepare();

                StatisticsUtils.onEvent(ContextHolder.getContext(), "photo_tune_rotate");

            }
        });
    }
    public int rotateCount = 0;
    /**
     * Each branch goes through runAfterAd with the flow as a method reference. For example,
     * taskType 2 runs ocrToExcel, which saves the cut as a PNG and hands its path to exportExcel.
     */
    private void dispatchTask() {
        Logger.log("handlePic - taskType = "+ taskType);
        if (taskType == 1) {
            runAfterAd(this::ocrToText);
        } else if (taskType == 6) {
            runAfterAd(this::ocrToTranslate);
        } else if (taskType == 2) {
            runAfterAd(this::ocrToExcel);
        } else {
            runAfterAd(this::convertToPdf);
        }
    }

    /**
     * Saves the cut, then on the main thread passes its path to openTextResult. The callback's
     * onStart is reached only when saving fails, and it only hides progress.
     */
    private void ocrToText() {
        saveCroppedBitmap(currentBitmap, new ResultCallback<String>() {
            @Override
            public void onStart() {
                hideProgress();
            }
            @Override
            public void onSuccess(String filePath) {
                openTextResult(filePath);
            }
        });
    }


    /**
     * Uses the same save step as ocrToText, ending in openTranslateResult.
     */
    private void ocrToTranslate() {
        saveCroppedBitmap(currentBitmap, new ResultCallback<String>() {
            @Override
            public void onStart() {
                hideProgress();
            }

            @Override
            public void onSuccess(String filePath) {
                openTranslateResult(filePath);
            }
        });

    }

    /**
     * Uses the same save step, ending in exportExcel, whose callback writes the returned
     * spreadsheet and opens its preview.
     */
    private void ocrToExcel() {


        saveCroppedBitmap(currentBitmap, new ResultCallback<String>() {
            @Override
            public void onStart() {
                hideProgress();
            }

            @Override
            public void onSuccess(String filePath) {
                exportExcel(filePath);
            }
        });

    }
    /**
     * Unlike the OCR flows, this one saves the bitmap at quality 30 through BitmapUtils, starts
     * the PDF screen from the computation thread, and does not finish this screen.
     */
    private void convertToPdf() {

        Schedulers.computation().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                String filePath = BitmapUtils.saveBitmapQuality(currentBitmap, 30);
                hideProgress();
                Pic2PDFActivity.start(ImageCropActivity.this, filePath);
            }
        });
    }

    /**
     * Takes a View so it can serve as a click listener by method reference. It reopens the camera
     * with the same task type and handwriting flag, then closes this screen.
     */
    private void returnToCamera(View v) {
        CameraActivity.startCameraWithDetection(this, taskType, isHandWrite);
        this.finish();
    }
    private void returnToCamera() {
        CameraActivity.startCameraWithDetection(this, taskType, isHandWrite);
        this.finish();
    }
    /**
     * ExcelExportCallback keeps this activity and the image path for the later save and preview
     * steps.
     */
    private void exportExcel(String filePath) {
        OcrHelper.recognizeRemote(filePath,new ExcelExportCallback(this,filePath));
    }
    private void openTextResult(String filePath) {
        // Recognition follows the handwriting flag, and onStart clears both progress and loading.
        OcrHelper.recognizeRemoteMode(isHandWrite,filePath, new ProgressCallback<OcrDetection>() {
            @Override
            public void onStart() {
                hideProgress();
                hideLoading();
            }

            @Override
            public void onProgress(String taskId, double progress) {

            }

            @Override
            public void onSuccess(OcrDetection detection) {

                // Each detected text ends with a newline, so detections A and B give "A\nB\n". A
                // null list gives an empty string.
                List<OcrDetection.TextDetection> textDetections = detection.getTextDetections();
                StringBuilder sb = new StringBuilder();

                if (textDetections != null) {
                    for (OcrDetection.TextDetection textDetection : textDetections) {
                        sb.append(textDetection.getDetectedText()).append("\n");
                    }
                }
                // The success event differs by handwriting mode.
                if (isHandWrite) {
                    StatisticsUtils.onEvent(ContextHolder.getContext(), "handwrite_pic_to_text_success");
                } else {
                    StatisticsUtils.onEvent(ContextHolder.getContext(), "printing_img_to_text_success");
                }
                // The result screen gets the image path and the joined text, and this screen
                // finishes so back does not return to the crop.
                hideProgress();
                Pic2TextActivity.launch(ImageCropActivity.this, filePath, sb.toString());
                ImageCropActivity.this.finish();
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

        });
    }

    private void openTranslateResult(String filePath) {
        OcrHelper.recognizeRemoteMode(isHandWrite,filePath, new ProgressCallback<OcrDetection>() {
            @Override
            public void onStart() {
                hideProgress();
                hideLoading();
            }

            @Override
            public void onProgress(String taskId, double progress) {

            }

            // Joins the text the same way as openTextResult, without an analytics event, then
            // opens the translation screen and finishes.
            @Override
            public void onSuccess(OcrDetection detection) {
                hideProgress();
                List<OcrDetection.TextDetection> textDetections = detection.getTextDetections();
                StringBuilder sb = new StringBuilder();

                if (textDetections != null) {
                    for (OcrDetection.TextDetection textDetection : textDetections) {
                        sb.append(textDetection.getDetectedText()).append("\n");
                    }
                }

                TranslateActivity.start(ImageCropActivity.this, filePath, sb.toString());
                ImageCropActivity.this.finish();

            }

            @Override
            public boolean isCancelled() {
                return false;
            }

        });
    }
    /**重置裁切视图,显示原图**/
    private void resetCrop() {
        // Clearing cropped makes the next take crop again. The source is scaled to the root
        // layout's current width and height, so this relies on layout having run.
        currentBitmap = null;
        cropped = false;
        cropImageView.setImageBitmap(scaleBitmapToFit(CropBitmapHolder.sourceBitmap, getRootLayout().getWidth(), getRootLayout().getHeight()));
        polygonView.setVisibility(View.VISIBLE);
        ivResetCrop.setVisibility(View.GONE);
        ivRotate.setVisibility(View.VISIBLE);
        tvRotate.setVisibility(View.VISIBLE);
        getShaderView().setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.VISIBLE);
        tvOperationLabel.setText("全部选择");
    }
    /**
     * Writes the bitmap as a PNG at quality 100 to the temporary pictures directory on the
     * computation scheduler, and reports back on the main thread. It calls onSuccess with the
     * absolute path, or on an exception shows a toast of its message when non-empty and then calls
     * onStart.
     */
    private void saveCroppedBitmap(final Bitmap bitmap, final ResultCallback<String> callback) {

        Schedulers.computation().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                FileOutputStream fos = null;
                File tempDir = new File(AppUtils.getPicturesTempDir());
                // Names are timestamped to the second, so two saves within one second write to the
                // same file.
                String imageName = "cropped_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";

                final File dest = new File(tempDir, imageName);

                try {
                    fos = new FileOutputStream(dest);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                } catch (final Exception e) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {


                            String error = e.getLocalizedMessage();
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.showMessage(error);
                            }

                            callback.onStart();
                        }
                    });
                    e.printStackTrace();
                    return;
                } finally {
                    // If opening the stream threw, fos is still null, and the exception from close
                    // is caught and printed here. This finally block runs before the catch's
                    // return completes.
                    try {
                        fos.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // Reached only when the write threw nothing.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(dest.getAbsolutePath());
                    }
                });

            }
        });
    }
    /**
     * Shows the cut for review. Rotate, polygon, shader view and select-all are hidden because
     * they act on the source, and reset becomes the way back.
     */
    private void showRecropView() {
        cropImageView.setImageBitmap(currentBitmap);

        ivRotate.setVisibility(View.GONE);
        tvRotate.setVisibility(View.GONE);
        polygonView.setVisibility(View.GONE);//隐藏锚点
        getShaderView().setVisibility(View.GONE);


        ivResetCrop.setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.GONE);
        tvOperationLabel.setText("重新裁剪");
    }
    /**
     * Without the handwriting extra, isHandWrite falls back to false.
     */
    public static void start(Activity context, int taskType) {
        Intent starter = new Intent(context, ImageCropActivity.class);
        starter.putExtra(FILE_TYPE_PARAM, taskType);
        context.startActivity(starter);
    }
    /**
     * The handwriting flag selects the recognition mode and is passed back to the camera by
     * returnToCamera.
     */
    public static void startForHandWrite(Activity context, int taskType, boolean isHandWrite) {
        Intent starter = new Intent(context, ImageCropActivity.class);
        starter.putExtra(FILE_TYPE_PARAM, taskType);
        starter.putExtra(IS_HW_PARAM, isHandWrite);
        context.startActivity(starter);
    }
}
