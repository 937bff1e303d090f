/*
 * Shows a cropped image, lets the user rotate it, and has a server convert it into a PDF. The flow
 * starts in onClick: the image is uploaded by FileUploader, or first saved to a new file if it was
 * rotated. The returned URL goes to convertPicToPdf, and the token that call returns starts a
 * status poll. The poll repeats every second and records status, progress, pdfUrl and reason in
 * fields. It ends by raising an ApiException with code "200" once the status is Done or Failed;
 * onPollError treats that code as the normal end and downloads the PDF, whose callback opens the
 * result screen and closes this one.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.ConverseProgressResponse;
import com.ft.scanner.bean.response.Pdf2WordResponse;
import com.ft.scanner.bean.response.Pic2PDFRequest;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.files.FileUtil;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.error.ApiException;
import app.shared.net.result.ResultTransformer;
import app.files.SchedulerTransformer;
import app.api.ScanApi;
import app.core.base.BaseFragmentActivity;
import app.callback.PairListener;
import app.callback.ProgressCallback;
import app.files.BitmapUtils;
import app.files.DownloadHelper;
import app.files.OcrHelper;
import app.files.FileUploader;
import app.network.AuthHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Pic2PDFActivity extends BaseFragmentActivity {
    /**
     * Status strings compared against the server's progress response; pollStatus keeps polling for
     * any value other than Done and Failed, so Pending and Doing behave alike there.
     */
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_DOING = "Doing";
    public static final String STATUS_DONE = "Done";
    public static final String STATUS_FAILED = "Failed";
    @BindView(R.id.back)
    public TitleBar back;
    @BindView(R.id.iv_src)
    public ImageView ivSrc;
    @BindView(R.id.iv_retake)
    public ImageView ivRetake;
    @BindView(R.id.tv_retake)
    public TextView tvRetake;
    @BindView(R.id.layout_retake)
    public RelativeLayout layoutRetake;
    @BindView(R.id.iv_overturn)
    public ImageView ivOverturn;
    @BindView(R.id.tv_overturn)
    public TextView tvOverturn;
    @BindView(R.id.layout_overturn)
    public RelativeLayout layoutOverturn;
    @BindView(R.id.layout_next)
    public RelativeLayout layoutNext;
    @BindView(R.id.tool_layout)
    public ConstraintLayout toolLayout;

    /**
     * Path of the image on disk. It is emptied after a rotation deletes the file and replaced by
     * the saved bitmap's path when next is pressed.
     */
    private String path;
    /**
     * Decoded on the first rotation and replaced by each rotated copy. If it is still null when
     * next is pressed, the file at path is uploaded unchanged.
     */
    private Bitmap bitmap;
    /**
     * Download completion is forwarded through postConvertSuccess, which runs onConvertSuccess on
     * the UI thread before it touches views and finishes the activity.
     */
    private PairListener callback = (downloadPath, fileName) -> postConvertSuccess(downloadPath, fileName);

    /**
     * pdfUrl, reason and status are written by onProgressResponse and reset by startPolling;
     * pollStatus and onPollError read them to decide when and how polling ends.
     */
    private String pdfUrl;
    private String reason;
    private String status;

    private static void dismissProgress(Pic2PDFActivity activity) {
        activity.hideProgress();
    }

    private void showError(String reason) {
        ToastUtils.showMessage("文件转化失败: " + reason);
        hideProgress();
    }

    private void decodeBitmap() {
        bitmap = BitmapFactory.decodeFile(path);
    }

    private void onTokenReceived(Pdf2WordResponse response) throws Exception {
        startPolling(response.getToken());
    }

    private void onUploadError(Throwable e) throws Exception {
        showError(e.getMessage());
    }

    private void onConvertSuccess(String downloadPath, String fileName) {
        hideProgress();
        ToastUtils.showMessage("转换成功");
        StatisticsUtils.onEvent(ContextHolder.getContext(), "img_to_pdf_success");
        // Passes the local image path and the downloaded file's path and name on to the result
        // screen, then closes this one.
        ImgConvertScuActivity.startWithPaths(this, path, downloadPath, fileName);
        finish();
    }

    private void postConvertSuccess(String downloadPath, String fileName) {
        runOnUiThread(() -> onConvertSuccess(downloadPath, fileName));
    }

    /**
     * Runs each time the status request completes. Done or Failed returns an error, which stops
     * the repeat and reaches onPollError; both errors carry code "200" so that onPollError can
     * tell the end of polling from a real failure. Any other status, such as Pending or Doing,
     * emits after 1000 ms, which resubscribes and sends another request.
     */
    private ObservableSource pollStatus(Object obj) throws Exception {
        if (TextUtils.equals(status, STATUS_DONE)) {
            return Observable.error(new ApiException("200", "轮询结束"));
        }
        if (TextUtils.equals(status, STATUS_FAILED)) {
            return Observable.error(new ApiException("200", reason));
        }
        return Observable.just(1).delay(1000, TimeUnit.MILLISECONDS);
    }

    private ObservableSource repeatPoll(Observable notificationHandler) throws Exception {
        // repeatWhen feeds one notification per completed request; flatMap turns each one into
        // either the delayed retry or the terminating error from pollStatus.
        return notificationHandler.flatMap(Pic2PDFActivity.this::pollStatus);
    }

    private void onProgressResponse(ConverseProgressResponse response) throws Exception {
        status = response.getStatus();
        if (TextUtils.equals(status, STATUS_DOING)) {
            // Progress is a fraction scaled to a percent and capped at 80: 0.5 shows 50, and 0.95
            // gives 95, which is shown as 80.
            showProgress(Math.min(80, (int) (response.getProgress() * 100)));
        }
        // Only Done stores pdfUrl and only Failed stores reason; pollStatus reads the stored
        // status on the next completion.
        if (TextUtils.equals(status, STATUS_DONE)) {
            pdfUrl = response.getPdfurl();
        } else if (TextUtils.equals(status, STATUS_FAILED)) {
            reason = response.getReason();
        }
    }

    private void onPollError(Throwable e) throws Exception {
        // Code "200" marks the end of polling raised by pollStatus. A non-empty pdfUrl means Done:
        // the file goes through DownloadHelper.saveToDownloads on Android 10 (Q) and above, or
        // DownloadHelper.downloadFile below that, and the callback finishes the flow. Otherwise
        // the stored reason, or an empty string, is shown.
        if (e instanceof ApiException && ((ApiException) e).getCode().equals("200")) {
            if (!TextUtils.isEmpty(pdfUrl)) {
                OcrHelper.reportRecognition();
                String fileName = FileUtil.getFileName(pdfUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadHelper.saveToDownloads(pdfUrl, fileName, Pic2PDFActivity.this, callback);
                } else {
                    DownloadHelper.downloadFile(pdfUrl, fileName, callback);
                }
            } else {
                showError(!TextUtils.isEmpty(reason) ? reason : "");
            }
        } else {
            showError(e.getMessage());
        }
    }

    private void startPolling(String token) {
        // Reset first so values left from an earlier conversion are not taken as this poll's
        // result.
        pdfUrl = "";
        reason = "";
        status = STATUS_PENDING;
        addDisposable(
                ApiManager.createService(ScanApi.class)
                        .queryPicToPdfStatus(AuthHeaderBuilder.buildHeaders(), token)
                        .repeatWhen(Pic2PDFActivity.this::repeatPoll)
                        .compose(ResultTransformer.create())
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribe(Pic2PDFActivity.this::onProgressResponse, Pic2PDFActivity.this::onPollError));
    }


    public static void start(Context context, String path) {
        Intent intent = new Intent(context, Pic2PDFActivity.class);
        intent.putExtra("cropImgPath", path);
        context.startActivity(intent);
    }

    public void uploadImages(String[] paths) {
        Pic2PDFRequest request = new Pic2PDFRequest(paths, "img", 1);
        addDisposable(
                ApiManager.createService(ScanApi.class)
                        .convertPicToPdf(AuthHeaderBuilder.buildHeaders(), request)
                        .compose(ResultTransformer.create())
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribe(Pic2PDFActivity.this::onTokenReceived, Pic2PDFActivity.this::onUploadError));
    }

    @OnClick({R.id.layout_retake, R.id.layout_overturn, R.id.layout_next})
    public void onClick(View v) {
        // Retake simply closes the screen; overturn rotates the preview in memory; next uploads
        // the current image.
        switch (v.getId()) {
            case R.id.layout_retake:
                finish();
                break;
            case R.id.layout_overturn:
                // Decoded from path only on the first rotation; each later press rotates the
                // already rotated bitmap by another 90 degrees.
                if (bitmap == null) {
                    decodeBitmap();
                }
                // decodeFile returns null for a missing or undecodable file, leaving nothing to
                // rotate, so the screen closes.
                if (bitmap == null) {
                    ToastUtils.showMessage("图片资源错误");
                    finish();
                    return;
                }
                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                Glide.with(this).load(bitmap).into(ivSrc);
                // After a rotation the image lives only in the bitmap, so the source file is
                // deleted and path emptied; next then saves the bitmap to a new file.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    path = "";
                }
                break;
            case R.id.layout_next:
                // Without a rotation bitmap is still null, and the original cropped file at path
                // is uploaded.
                if (bitmap != null) {
                    path = BitmapUtils.saveBitmap(bitmap);
                }
                uploadImage(path);
                break;
            default:
                break;
        }

    }


    public void uploadImage(String path) {
        // The bar starts at 0; the status poll later raises it, up to 80.
        showProgress(0);
        FileUploader.upload(path, new ProgressCallback<String>() {
            @Override
            public void onStart() {
                Pic2PDFActivity.dismissProgress(Pic2PDFActivity.this);
                ToastUtils.showMessage("网络状态不好，请稍候再试");
            }

            @Override
            public void onSuccess(String fileUrl) {
                // The uploaded file's URL becomes the only entry of the array sent to
                // convertPicToPdf.
                String[] paths = new String[1];
                paths[0] = fileUrl;
                uploadImages(paths);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onProgress(String message, double progress) {

            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        back.setBackDes("返回");
        back.bindActivity(this);
        // Same extra key that start writes; the preview loads straight from this path until the
        // image is rotated.
        path = getIntent().getStringExtra("cropImgPath");
        Glide.with(this).load(path).into(ivSrc);
    }

    @Override
    public void bindPresenters(List<ViewRef> presenterList) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2pdf;
    }
}
