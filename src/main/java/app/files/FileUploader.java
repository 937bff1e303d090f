/*
 * Chains two asynchronous steps through callbacks. upload asks TokenHolder for a token, and only
 * when that succeeds does doUpload build a random key, wire progress and cancellation to the
 * caller's callback, and put the file through a newly built UploadManager. The completion handler
 * turns the SDK's result into onSuccess with the public URL or into the failure call. No state is
 * kept between uploads, and each upload builds its own manager.
 */
package app.files;

import android.text.TextUtils;

import com.ft.scanner.bean.response.QiNiuToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.UUID;

import app.callback.ProgressCallback;
import app.callback.ResultCallback;

/**
 * Uploads a local file to Qiniu storage and hands back its URL under the token's domain.
 * The callback's onStart is the failure call, as everywhere else: it runs when the token request
 * or the upload fails, and onSuccess is then never reached.
 */
public class FileUploader {

    /**
     * Asks for a fresh token first (TokenHolder keeps it), then uploads. Progress comes as the key
     * and a fraction from 0 to 1; the SDK polls isCancelled while it sends.
     */
    public static void upload(final String path, final ProgressCallback<String> callback) {
        TokenHolder.requestToken(new ResultCallback<QiNiuToken>() {
            @Override
            public void onStart() {
                // A token failure ends here: doUpload is not reached and the caller gets only its
                // failure call.
                callback.onStart();
            }

            @Override
            public void onSuccess(QiNiuToken token) {
                doUpload(path, token, callback);
            }
        });
    }

    private static void doUpload(String path, final QiNiuToken token, final ProgressCallback<String> callback) {
        // A unique key keeps the extension of the file name, e.g. "/a/scan.pdf" gives
        // "<32 hex digits>.pdf".
        String name = FileUtil.getFileName(path);
        String extension = FileUtil.getFileExtension(name);
        // A UUID string has 36 characters; removing its four hyphens leaves 32. A null extension
        // leaves the bare 32-character key.
        String key = UUID.randomUUID().toString().replace("-", "") + (extension == null ? "" : extension);

        // The progress handler and the cancellation signal do nothing but forward to the caller's
        // callback.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                callback.onProgress(key, percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callback.isCancelled();
            }
        });

        // The token's qtoken authorizes this put under the generated key.
        createUploadManager().put(path, key, token.getQtoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The URL is the token's domain, a slash and the key handed back to complete,
                    // giving "<domain>/<key>".
                    callback.onSuccess(token.getDomain() + "/" + key);
                } else {
                    Logger.log("upload failed: " + info);
                    // Any non-OK response, after being logged, reaches the caller as the failure
                    // call.
                    callback.onStart();
                }
            }
        }, options);
    }

    /**
     * The system property "scanner.upload_host" (host or host:port, plain http) fixes the upload
     * host, and the SDK then sends no upload statistics to Qiniu's own log host; when it is unset,
     * the SDK finds the zone of the token's bucket itself.
     */
    private static UploadManager createUploadManager() {
        // Read on every upload, so setting or clearing the property takes effect on the next
        // upload.
        String uploadHost = System.getProperty("scanner.upload_host");
        Configuration.Builder builder = new Configuration.Builder();
        if (!TextUtils.isEmpty(uploadHost)) {
            builder.zone(new FixedZone(new String[]{uploadHost})).useHttps(false);
            // This is a static flag in the SDK, and nothing here sets it back, so it stays false
            // for the rest of the process.
            com.qiniu.android.collect.Config.isUpload = false;
        }
        return new UploadManager(builder.build());
    }
}
