/*
 * Runs OCR on images through ScanApi. It works either on an image URL directly or after
 * FileUploader uploads a local path and returns a URL. The upload callbacks forward start and
 * progress to the caller's callback and, on success, hand the URL to one of the private request
 * methods, which pick the handwriting, basic or table endpoint. Each request is composed with
 * SchedulerTransformer, so the network call runs on the IO scheduler and results arrive on the
 * main thread. A successful recognition calls reportRecognition before the OcrDetection reaches
 * the caller.
 */
package app.files;

import com.ft.scanner.bean.response.OcrDetection;

import app.api.ScanApi;
import app.callback.ProgressCallback;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.BaseObserver;

public class OcrHelper {

    /**
     * The flag picks recognizeHwOcr when true and recognizeBasicOcr when false; nothing is
     * uploaded first.
     */
    public static void recognize(boolean handwriting, String imageUrl, ProgressCallback progressCallback) {
        doRecognize(handwriting, imageUrl, progressCallback);
    }

    /**
     * Always uses the table endpoint (recognizeTableOcr); unlike recognize there is no handwriting
     * choice.
     */
    public static void recognizeUrl(String imageUrl, ProgressCallback progressCallback) {
        doRecognizeUrl(imageUrl, progressCallback);
    }

    /**
     * Uploads the local file first, then runs table OCR on the returned URL with the same
     * callback. The caller sees the upload's start and progress, followed by the -1 progress
     * signal of the recognition step.
     */
    public static void recognizeRemote(String path, ProgressCallback<OcrDetection> progressCallback) {
        FileUploader.upload(path, new ProgressCallback<String>() {

            @Override
            public void onStart() {
                progressCallback.onStart();
            }

            @Override
            public void onProgress(String key, double progress) {
                progressCallback.onProgress(key, progress);
            }

            @Override
            public void onSuccess(String url) {
                OcrHelper.recognizeUrl(url, progressCallback);
            }

            // Returning false means the upload is never asked to stop from this callback.
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    /**
     * Same upload chain as recognizeRemote, but the returned URL goes to recognize, so the
     * handwriting flag picks between the handwriting and basic endpoints.
     */
    public static void recognizeRemoteMode(boolean handwriting, String path, ProgressCallback<OcrDetection> progressCallback) {
        FileUploader.upload(path, new ProgressCallback<String>() {

            @Override
            public void onSuccess(String url) {
                OcrHelper.recognize(handwriting, url, progressCallback);
            }

            @Override
            public void onStart() {
                progressCallback.onStart();
            }

            @Override
            public void onProgress(String key, double progress) {
                progressCallback.onProgress(key, progress);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    private static void doRecognize(boolean handwriting, String imageUrl, final ProgressCallback<OcrDetection> progressCallback) {
        // Reports progress -1 with an empty key before the request. This method sends no other
        // progress value, so any numeric progress comes only from the upload step in the remote
        // variants.
        progressCallback.onProgress("", -1.0d);
        ScanApi apiService = ApiManager.createService(ScanApi.class);
        if (handwriting) {
            // Both branches pass the same fixed region string and differ only in the endpoint
            // called; their response handling is identical.
            apiService.recognizeHwOcr(imageUrl, "ap-guangzhou").compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<OcrDetection>() {

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showMessage(msg);
                    progressCallback.onStart();
                }

                @Override
                public void onSuccess(OcrDetection ocrDetection) {
                    OcrHelper.reportRecognition();
                    progressCallback.onSuccess(ocrDetection);
                }
            });
        } else {
            apiService.recognizeBasicOcr(imageUrl, "ap-guangzhou").compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<OcrDetection>() {

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showMessage(msg);
                    progressCallback.onStart();
                }

                @Override
                public void onSuccess(OcrDetection ocrDetection) {
                    OcrHelper.reportRecognition();
                    progressCallback.onSuccess(ocrDetection);
                }
            });
        }
    }

    private static void doRecognizeUrl(String imageUrl, final ProgressCallback<OcrDetection> progressCallback) {
        progressCallback.onProgress("", -1.0d);
        ApiManager.createService(ScanApi.class).recognizeTableOcr(imageUrl, "ap-guangzhou").compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<OcrDetection>() {

            @Override
            public void onFailure(String msg) {
                ToastUtils.showMessage(msg);
                progressCallback.onStart();
            }

            @Override
            public void onSuccess(OcrDetection ocrDetection) {
                OcrHelper.reportRecognition();
                progressCallback.onSuccess(ocrDetection);
            }
        });
    }

    /**
     * Reloads the user info after a recognition. Both the failure and success callbacks are empty,
     * so the outcome of the load is not passed on and cannot change what OCR callers receive.
     */
    public static void reportRecognition() {
        UserInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {

            @Override
            public void onFailure() {
            }

            @Override
            public void success() {
            }
        });
    }
}
