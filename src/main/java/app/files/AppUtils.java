/*
 * Static helpers for the app: copying text to the clipboard with a toast, copying an asset into a
 * file, building dated names from a type code, resolving and creating public storage folders,
 * reading this package's version, checking for and launching other apps, and hashing strings to
 * hex MD5. Only buildFileName uses shared state, the static date formatter. The folder getters
 * create their folder on demand, so callers can write into the returned path directly.
 */
package app.files;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.ft.scanner.App;

import app.ui.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static String tempPathA;
    public static String demoHandwriteImagePath;
    public static String demoPrintImagePath;
    /**
     * The pattern gives year, month, day, hour and minute, each followed by its Chinese unit
     * character, with no seconds. Names built within the same minute therefore share this prefix.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日HH点mm分", Locale.getDefault());

    /**
     * 复制到粘贴板
     * @param string
     */
    public static void copyToClipboard(String string){
        // Uses the global App.appContext rather than a passed context, so that field must be set
        // before this is called.
        ClipboardManager clipboardManager = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "rec_result" is only the clip's label; the pasted content is the string itself.
        ClipData clipData = ClipData.newPlainText("rec_result", string);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showMessage("文本已复制到粘贴板");
    }

    /**
     * Copies the whole stream into destination, truncating any existing file, and returns the byte
     * count. It also closes the input stream, so the caller must not reuse is afterwards.
     */
    private static long writeStream(InputStream is, File destination) throws Exception {
        OutputStream os = null;
        FileChannel outputChannel = null;
        long size = 0;
        try {
            os = new FileOutputStream(destination);
            outputChannel = ((FileOutputStream) os).getChannel();
            //通道输出流方法
            byte[] buffer = new byte[4096];
            int length = 0;
            // Only the first length bytes are wrapped, so a final partial chunk writes no stale
            // bytes left from the previous read.
            while ((length = is.read(buffer)) > 0) {
                outputChannel.write(ByteBuffer.wrap(buffer, 0, length));
                size += length;
            }
        } finally {
            // Each close has its own try, so one failing close still lets the others run; close
            // errors are printed, not thrown.
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Appends a label chosen by type to the formatted createTime in epoch milliseconds: 1 photo
     * text recognition, 2 table recognition, 3 PDF to image, 4 image to PDF, 5 PDF to Word, 6
     * photo translation. Any other type leaves the label empty, so the name is the timestamp
     * alone.
     */
    public static String buildFileName(long createTime, int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "拍图识字";
                break;
            case 2:
                str = "表格识别";
                break;
            case 3:
                str = "PDF转图片";
                break;
            case 4:
                str = "图片转PDF";
                break;
            case 5:
                str = "PDF转WORD";
                break;
            case 6:
                str = "拍照翻译";
                break;
        }
        return timeFormat.format(new Date(createTime)) + str;
    }

    /**
     * Creates the folder and any missing parents only when FileUtil.fileExists reports it absent.
     * The mkdirs result is not checked, so the returned path may not exist if creation fails.
     */
    public static String getCameraDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() +
                File.separator + "Camera";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    /**
     * getPdfDir, getTxtDir and getWordDir follow the same pattern under the public Documents
     * folder and differ only in the subfolder name.
     */
    public static String getExcelDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() +
                File.separator + "excel";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    public static String getPicturesTempDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() +
                File.separator + "FTTemp";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    public static String getPdfDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() +
                File.separator + "pdf";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    public static String getTxtDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() +
                File.separator + "txt";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    /**
     * Any failure, including a missing asset, is swallowed without logging, so the caller cannot
     * tell whether destination was written.
     */
    public static void copyAssetToFile(Context context, String assetFileName, File destination) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(assetFileName);
            writeStream(is, destination);
        } catch (Exception e) {
            // 复制失败时忽略
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Falls back to "1.0.0" on any exception, so a failed lookup looks the same as that
            // real version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    public static String getWordDir() {
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() +
                File.separator + "word";
        if (!FileUtil.fileExists(str))
            new File(str).mkdirs();
        return str;
    }

    /**
     * 判断app是否安装
     * @param context
     * @param packageName 包名
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Starts as true; getApplicationInfo throws for an unknown package, which lands in the
        // catch. Catching Throwable means any error also reads as not installed.
        boolean result = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info == null) {
                result = false;
            }
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * 将字符串转换为md5：
     *
     * @param s
     * @return
     */
    public static String md5(final String s) {
        // Hashes the UTF-8 bytes of s and returns 32 lowercase hex characters; a null s throws
        // NullPointerException, which is not caught.
        try {
            final String MD5 = "MD5";
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and prints
                // "ff".
                int h = aMessageDigest & 0xFF;
                // Integer.toHexString drops leading zeros, so a value below 16 gets a "0" first:
                // 10 becomes "0a", keeping every byte at two characters.
                if (h < 0x10)
                    hexString.append(0);
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires both MD5 and UTF-8, so these handlers only turn checked exceptions
            // into unchecked ones.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            // Any exception from the lookup or start is printed and swallowed, so the caller gets
            // no failure signal.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
