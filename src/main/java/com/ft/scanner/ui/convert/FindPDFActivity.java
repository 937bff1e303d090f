/*
 * Lets the user pick a PDF with the system picker and then either converts it to Word through a
 * remote service or renders its pages to images on the device. initData reads the launch extras
 * into functionType and isConvertUnit. onActivityResult checks the picked file and dispatches to
 * one of the two paths, and each path runs only after runAfterAd. The Word path chains upload,
 * conversion request and a once-a-second status poll; the poll ends by raising an ApiException
 * with code "200", which handleConvertError treats as the signal to download the result. The image
 * path renders pages on a worker thread and posts navigation back to the UI thread.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.widget.NoScrollViewPager;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.ConverseProgressResponse;
import com.ft.scanner.bean.response.Pdf2WordResponse;
import com.google.android.material.tabs.TabLayout;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.core.base.util.UriUtils;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.net.error.ApiException;
import app.ui.adapter.FragmentPageAdapter;
import app.ui.ad.RewardVideoActivity;
import app.callback.ProgressCallback;
import app.callback.PairListener;
import app.files.FileUploader;
import app.files.BitmapUtils;
import app.files.DownloadHelper;
import app.files.FileUtil;
import app.files.OcrHelper;
import app.api.ScanApi;
import app.net.ApiManager;
import app.files.SchedulerTransformer;
import app.shared.net.result.ResultTransformer;
import app.network.AuthHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FindPDFActivity extends RewardVideoActivity {
    @BindView(R.id.back)

    public TitleBar back;
    @BindView(R.id.container)

    public ConstraintLayout container;
    @BindView(R.id.tv_to_explorer)

    public TextView tvToExplorer;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.page)
    public NoScrollViewPager pager;
    private FragmentPageAdapter pagerAdapter;
    /**
     * Tab indexes passed to PDFResFragment; their order matches the titles that setupTabs adds.
     */
    public static final int TAB_WECHAT = 0;   // 微信
    public static final int TAB_QQ = 1;       // QQ
    public static final int TAB_WPS = 2;      // WPS
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    public static final int REQUEST_CODE_PICK_PDF = 3002;
    /**
     * Values of the "pdf_2_img_convert_type" extra; initData treats only UNIT as joined output,
     * and any other value or a missing extra gives one image per page.
     */
    public static final int PDF2IMG_TYPE_UNIT = 1;
    public static final int PDF2IMG_TYPE_EACH = 0;
    public static final int FUNCTION_TYPE_TO_WORD = 0;
    public static final int FUNCTION_TYPE_TO_IMG = 1;
    /**
     * Compared with the server's status through TextUtils.equals, so a match must be exact and
     * case-sensitive.
     */
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_DOING = "Doing";
    public static final String STATUS_DONE = "Done";
    public static final String STATUS_FAILED = "Failed";
    /**
     * Kept when the "function_type" extra is missing, so a bare launch converts to Word.
     */
    private int functionType = FUNCTION_TYPE_TO_WORD;
    /**
     * The renderer and its open page are written on the worker thread in convertPdfToImages, and
     * renderPages closes both.
     */
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    /**
     * Path of the source PDF; it is handed to the result screens as the original file.
     */
    private String filePath;

    /**
     * Poll state: onProgressResponse writes fileUrl, status and reason, pollStatusDelay reads
     * status, and handleConvertError reads fileUrl and reason; pollConvertProgress resets only
     * fileUrl and status.
     */
    private String fileUrl;
    private String status;
    private String reason;
    // args
    private boolean isConvertUnit = false;

    /**
     * Leaves out the convert-type extra, so image output is per page unless startPdfToImg is used.
     */
    public static void start(Context context, int functionType) {
        Intent intent = new Intent(context, FindPDFActivity.class);
        intent.putExtra("function_type", functionType);
        context.startActivity(intent);
    }

    public static void startPdfToImg(Context context, boolean isConvertUnit) {
        Intent intent = new Intent(context, FindPDFActivity.class);
        intent.putExtra("function_type", FUNCTION_TYPE_TO_IMG);
        intent.putExtra("pdf_2_img_convert_type", isConvertUnit ? PDF2IMG_TYPE_UNIT : PDF2IMG_TYPE_EACH);
        context.startActivity(intent);
    }

    /**
     * Prefixes the tip with a fixed failure message, so an empty tip still shows that text, and
     * hides the loading view.
     */
    private void showConvertFailed(String tip) {
        ToastUtils.showMessage("文件转化失败: " + tip);
        this.dismissLoading();
    }

    /**
     * On Android Q and above the file comes from UriUtils.getFileFromUri; below that a path is
     * resolved instead, and null is returned when it is empty.
     */
    private File uriToFile(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return UriUtils.getFileFromUri(uri, this);
        }
        String pdfFilePath = UriUtils.getPathFromUri(this, uri);
        if (TextUtils.isEmpty(pdfFilePath)) {
            return null;
        }
        return new File(pdfFilePath);
    }

    /**
     * 部分固定数据
     */
    private void setupTabs() {
        // Titles and fragments are built in parallel, so title i labels fragment i; the offscreen
        // limit equals the page count (3), which keeps all three fragments alive.
        List<String> titles = new ArrayList<>();
        titles.add("微信");
        titles.add("QQ");
        titles.add("WPS");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PDFResFragment.newInstance(TAB_WECHAT));
        fragments.add(PDFResFragment.newInstance(TAB_QQ));
        fragments.add(PDFResFragment.newInstance(TAB_WPS));
        int pageNum = fragments.size();
        pager.setOffscreenPageLimit(pageNum);
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        pager.setSlide(true);
        pager.setCurrentItem(0);
        tabLayout.setupWithViewPager(pager);
    }

    @OnClick({R.id.tv_to_explorer})
    public void onClick() {
        // Opens the picker for openable items of MIME type application/pdf; the result comes back
        // through onActivityResult with REQUEST_CODE_PICK_PDF.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        this.startActivityForResult(intent, REQUEST_CODE_PICK_PDF);
    }

    public void convertPdfToImages(Uri contentUri) {
        this.runAfterAd(() -> {
            this.setLoadingProgress(0);
            // Opening, rendering and saving pages block, so they run on a new thread, and every UI
            // change from inside is posted with runOnUiThread.
            new Thread(() -> {
                boolean isRenderSucceeded = true;
                filePath = uriToFile(contentUri).getPath();
                try {
                    // The descriptor is read-only and comes from the content URI itself, not from
                    // the resolved file path.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(contentUri, "r");
                    pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                } catch (Exception e) {
                    this.runOnUiThread(() -> {
                        dismissLoading();
                        ToastUtils.showMessage("文件打开失败");
                    });
                    e.printStackTrace();
                    isRenderSucceeded = false;
                }
                // If opening fails, the error has already been shown on the UI thread, so no
                // render is attempted.
                if (isRenderSucceeded) {
                    renderPages(pdfRenderer);
                }
            }).start();
        });
    }

    /**
     * Runs on the worker thread started in convertPdfToImages. Joined mode keeps every page bitmap
     * in memory and merges them into one image; per-page mode saves each page at once and gathers
     * the saved paths.
     */
    public void renderPages(PdfRenderer render) {
        if (render == null) {
            runOnUiThread(() -> {
                this.dismissLoading();
            });
            ToastUtils.showMessage("转换失败");
            return;
        }
        OcrHelper.reportRecognition();
        ArrayList<String> pagePaths = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        final int pageCount = render.getPageCount();
        // 依次渲染每一页
        for (int index = 0; index < pageCount; ++index) {
            // PdfRenderer allows only one open page at a time, so the previous page is closed
            // before the next is opened.
            if (currentPage != null) {
                currentPage.close();
            }
            currentPage = render.openPage(index);
            // The bitmap size is the page's own width and height, in PDF points.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            if (isConvertUnit) {
                // Render mode 1 is the same value as RENDER_MODE_FOR_DISPLAY.
                currentPage.render(bitmap, null, null, 1);
                bitmaps.add(bitmap);
            } else {
                Canvas canvas = new Canvas(bitmap);
                // Filling with white first makes transparent page areas come out white in the
                // saved image.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Saved at quality 100 with a 1-based index, so page index 0 is saved as number 1.
                pagePaths.add(BitmapUtils.saveBitmapIndexed(bitmap, 100, index + 1));
            }
        }
        // The last page and the renderer, which closes the file descriptor, are released here.
        if (currentPage != null) {
            currentPage.close();
            currentPage = null;
        }
        render.close();
        if (isConvertUnit) {
            // The list holds exactly one bitmap per page, so the array sized to pageCount is
            // filled completely.
            final Bitmap bmpUnit = BitmapUtils.joinAllBitmaps(bitmaps.toArray(new Bitmap[pageCount]));
            if (bmpUnit != null) {
                String saveBmpPath = BitmapUtils.saveBitmap(bmpUnit);
                runOnUiThread(() -> {
                    navigateToUnitImgResult(saveBmpPath);
                });
            } else {
                // When joining fails, only the loading view is hidden and no message is shown.
                runOnUiThread(() -> {
                    this.dismissLoading();
                });
            }
        } else {
            runOnUiThread(() -> {
                navigateToEachImgResult(pagePaths);
            });
        }
    }

    private void navigateToUnitImgResult(String path) {
        dismissLoading();
        PDF2ImgResultActivity.startSingle(this, path, filePath, false);
        StatisticsUtils.logEvent(ContextHolder.getContext(), "pdf_to_unit_img_success");
    }

    private void navigateToEachImgResult(ArrayList< String > paths) {
        dismissLoading();
        PDF2ImgResultActivity.startList(this, paths, filePath, false);
        StatisticsUtils.logEvent(ContextHolder.getContext(), "pdf_to_each_img_success");
    }

    /**
     * repeatWhen re-subscribes to the status query each time it completes, and pollStatusDelay
     * decides whether to wait or stop; fileUrl and status are reset first so a former result
     * cannot end the new poll.
     */
    private void pollConvertProgress(String token) {
        fileUrl = "";
        status = STATUS_PENDING;
        addDisposable(ApiManager.createService(ScanApi.class)
                .queryPdfToWordStatus(AuthHeaderBuilder.buildHeaders(), token)
                .repeatWhen(this::repeatPoll)
                .compose(ResultTransformer.create())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(this::onProgressResponse,
                        this::handleConvertError));
    }

    /**
     * The upload starts only after runAfterAd calls back.
     */
    public void convertFileToWord(File file) {
        this.runAfterAd(() -> uploadPdfForConversion(file));
    }

    /**
     * 1:先上传，成功后调用convert接口转换一下pdf，获取转化后的文件，然后再保存至本地
     */
    private void uploadPdfForConversion(File file) {
        filePath = file.getPath();
        setLoadingProgress(0);
        // The callback's onSuccess passes the upload token straight to requestWordConversion, and
        // isCancelled always returns false, so the upload is never cancelled from here.
        FileUploader.upload(file.getPath(), new ProgressCallback< String >() {
            @Override
            public void onStart() {
                hideProgress(FindPDFActivity.this);
                ToastUtils.showMessage("网络状态不好，请稍候再试");
            }

            @Override
            public void onProgress(String progress, double total) {
                // do nothing
            }

            @Override
            public void onSuccess(String token) {
                requestWordConversion(token);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    public static void hideProgress(FindPDFActivity findPDFActivity) {
        findPDFActivity.dismissLoading();
    }

    /**
     * Asks for "doc" output; the returned token feeds pollConvertProgress, and any error is shown
     * through showConvertFailed.
     */
    public void requestWordConversion(String token) {
        addDisposable(ApiManager.createService(ScanApi.class)
                .convertPdfToWord(AuthHeaderBuilder.buildHeaders(), token, "doc")
                .compose(ResultTransformer.create())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(this::onTokenReceived,
                        this::onUploadError));
    }

    private void onTokenReceived(Pdf2WordResponse data) throws Exception {
        pollConvertProgress(data.getToken());
    }

    private void onUploadError(Throwable e) throws Exception {
        showConvertFailed(e.getMessage());
    }

    private void onProgressResponse(ConverseProgressResponse response) throws Exception {
        status = response.getStatus();
        if (TextUtils.equals(status, STATUS_DOING)) {
            // The server's fraction is turned into a percentage and capped at 80; for example 0.5
            // gives 50, while 0.95 gives 95 and is shown as 80.
            int progress = Math.min(80, (int) (response.getProgress() * 100));
            setLoadingProgress(progress);
        }
        if (TextUtils.equals(status, STATUS_DONE)) {
            this.fileUrl = response.getFileurl();
        } else if (TextUtils.equals(status, STATUS_FAILED)) {
            this.reason = response.getReason();
        }
    }

    /**
     * Done or Failed stops the poll by raising an ApiException with code "200"; any other status
     * emits after 1000 ms, and that emission triggers the next query.
     */
    private ObservableSource< ? > pollStatusDelay(Object o) throws Exception {
        if (TextUtils.equals(status, STATUS_DONE) || TextUtils.equals(status, STATUS_FAILED)) {
            return Observable.error(new ApiException("200", "轮询结束"));
        } else if (TextUtils.equals(status, STATUS_FAILED)) {
            return Observable.error(new ApiException("200", reason));
        } else {
            return Observable.just(1).delay(1000, TimeUnit.MILLISECONDS);
        }
    }

    private ObservableSource< ? > repeatPoll(Observable< Object > notificationHandler) throws Exception {
        // Each completion notification from repeatWhen is mapped to either a delayed emission,
        // which repeats the query, or an error, which ends the chain.
        return notificationHandler.flatMap(this::pollStatusDelay);
    }

    private void handleConvertError(Throwable error) throws Exception {
        // Code "200" is the poll's own stop signal, not a failure; a non-empty fileUrl means the
        // status was Done.
        if (error instanceof ApiException && ((ApiException) error).getCode().equals("200")) {
            if (!TextUtils.isEmpty(fileUrl)) {
                OcrHelper.reportRecognition();
                // On Q and above the result is saved to Downloads, and below that it is downloaded
                // directly; both report through downloadCallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadHelper.saveToDownloads(fileUrl, FileUtil.getFileName(fileUrl), this, downloadCallback);
                } else {
                    DownloadHelper.downloadFile(fileUrl, FileUtil.getFileName(fileUrl), downloadCallback);
                }
            } else {
                showConvertFailed(!TextUtils.isEmpty(reason) ? reason : "");
            }
        } else {
            showConvertFailed(error.getMessage());
        }
    }

    /**
     * Posts to the UI thread, so the result screen opens correctly whichever thread DownloadHelper
     * calls it on.
     */
    private final PairListener downloadCallback = (filePath, fileName) -> {
        onWordResultOnUi(filePath, fileName);
    };

    private void onWordResultOnUi(String wordFilePath, String wordFileName) {
        runOnUiThread(() -> {
            onWordConvertSuccess(wordFilePath, wordFileName);
        });
    }

    /**
     * Passes both the source PDF path and the downloaded Word file to the result screen, then
     * finishes this activity.
     */
    private void onWordConvertSuccess(String wordFilePath, String wordFileName) {
        this.dismissLoading();
        ToastUtils.showMessage("转换成功");
        StatisticsUtils.logEvent(ContextHolder.getContext(), "pdf_to_word_success");
        PDFConvertSucActivity.startWithFiles(FindPDFActivity.this, filePath, wordFilePath, wordFileName);
        FindPDFActivity.this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initData() {
        back.setBackDes("返回");
        back.bindActivity(this);
        Intent intent = getIntent();
        functionType = intent.getIntExtra("function_type", FUNCTION_TYPE_TO_WORD);
        // Only an explicit UNIT value turns on joined output.
        isConvertUnit = intent.getIntExtra("pdf_2_img_convert_type", PDF2IMG_TYPE_EACH) == PDF2IMG_TYPE_UNIT;
        this.setupTabs();
    }

    public int getType() {
        return this.functionType;
    }

    @Override
    public void bindPresenters(List< ViewRef > presenters) {
    }

    /**
     * Acts only on this request code with RESULT_OK and a non-null intent; a null URI shows a
     * "file does not exist" toast. The Word path gets the resolved File, while the image path gets
     * the content URI, which it reopens through the ContentResolver.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PDF && resultCode == RESULT_OK && data != null) {
            Uri contentUri = data.getData();
            if (contentUri != null) {
                File realFile = uriToFile(contentUri);
                if (!FileUtil.isPdfFile(realFile)) {
                    ToastUtils.showMessage("选择的文件不是pdf，请重新选择");
                    return;
                }
                if (functionType == FUNCTION_TYPE_TO_WORD) {
                    convertFileToWord(realFile);
                } else {
                    convertPdfToImages(contentUri);
                }
                return;
            }
            ToastUtils.showMessage("文件不存在，请重新选择");
        }
    }
}
