/*
 * Runs in two steps. doInBackground fetches the APK with OkHttp and streams it to a file.
 * onPostExecute, back on the main thread, either toasts a failure or starts the installer with a
 * content Uri for that file. The task holds the activity until it finishes.
 */
package app.core.scan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.files.FileUtil;
import app.ui.toast.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a new version's APK on a background thread, then offers it to the system installer.
 * Parameters: the APK's URL, the path or URL whose last segment names the saved file, and the
 * version code. The file goes to the app's external Downloads folder, which the FileProvider
 * shares.
 */
public class ApkDownloadTask extends AsyncTask<String, Void, File> {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Activity activity;

    public ApkDownloadTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * A plain client: the API client's 10 second call timeout would cut a large download short.
     * Returns null when the download fails.
     */
    @Override
    protected File doInBackground(String... params) {
        // The saved name comes from params[1]; Okio's sink truncates any file already there.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FileUtil.getFileName(params[1]));
        Request request = new Request.Builder().url(params[0]).build();
        // try-with-resources closes the response, and its body, on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            // writeAll copies the body in chunks, so the whole APK is never held in memory.
            sink.writeAll(response.body().source());
            sink.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread. The installer reads the file through a content uri with a read
     * grant.
     */
    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtils.showMessage("下载失败，请稍候再试");
            return;
        }
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
