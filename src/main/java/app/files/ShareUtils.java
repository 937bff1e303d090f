package app.files;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.ui.toast.ToastUtils;
import com.ft.scanner.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    //分享类型--获取不同格式的文件
    private static String getMimeType(ShareUtils.ShareType type) {
        if (type == null) {
            return "*/*";
        }
        switch (type) {
            case SHARE_TYPE_PDF:
                return "application/pdf";
            case SHARE_TYPE_WORD:
                return "application/msword";
            case SHARE_TYPE_TEXT:
                return "text/plain";
            case SHARE_TYPE_EXCEL:
                return "application/vnd.ms-excel";
            case SHARE_TYPE_IMAGE:
                return "image/*";
            case SHARE_TYPE_TXT:
                return "text/*";
            default:
                return "*/*";
        }
    }

    /**
     * Copies every installed package name into a list and checks membership; if
     * getInstalledPackages returns null, the list stays empty and the answer is false. From
     * Android 11 the list holds only the packages visible to this app.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }




    public static void shareFile(Activity context, String filePath, ShareType shareType) {
        // A null or empty path stops here with a toast, but whether the file exists is not
        // checked.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showMessage("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.setType(getMimeType(shareType));
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public static void shareText(Activity context, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showMessage("分享失败");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public static void shareToWeChat(Activity context, String text) {
        // The package is checked first because starting the explicit ShareImgUI component without
        // it installed would throw ActivityNotFoundException.
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            ToastUtils.showMessage("请先安装微信");
            return;
        }
        Intent sendIntent = new Intent();
        ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        sendIntent.setComponent(cop);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The same text is also put in the Kdescription extra, with null or empty text sent as "".
        sendIntent.putExtra("Kdescription",TextUtils.isEmpty(text)?"":text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);

    }

    @SuppressLint("WrongConstant")
    public static void shareFileDirectly(Activity context, String filePath, ShareType shareType) {
        // This method has no empty-path check and uses a content URI on every Android version; the
        // authority is built from App.appContext instead of the Activity that was passed in.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.setType(getMimeType(shareType));
        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, App.appContext.getPackageName() + ".fileProvider", new File(filePath)));
        context.startActivity(share_intent);
    }

    @SuppressLint("WrongConstant")
    public static void shareToQq(Activity context, String filePath, ShareType type) {
        if (!AppUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
            ToastUtils.showMessage("请先安装QQ");
            return;
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.setType(getMimeType(type));
        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",new File(filePath)));
        // setPackage limits the implicit intent to activities in that package that accept
        // ACTION_SEND with this MIME type, without naming a component.
        share_intent.setPackage("com.tencent.mobileqq");
        context.startActivity(share_intent);

    }

    @SuppressLint("WrongConstant")
    public static void shareToResolvedWeChat(Activity context, String text, ShareType shareType) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.setType(getMimeType(shareType));
        // The query depends only on the action and type set so far, and the extras added later do
        // not change which activities match.
        List<ResolveInfo> resInfo = App.appContext.getPackageManager().queryIntentActivities(share_intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no activity matches, the method returns without starting anything and without showing
        // a message.
        if (!resInfo.isEmpty()) {
            boolean has_wx = false;
            for (ResolveInfo resolveInfo : resInfo) {
                String activityName = resolveInfo.activityInfo.name;
                // For SHARE_TYPE_TEXT the text parameter is the message itself; for any other type
                // it is read as a file path, so SHARE_TYPE_PDF with "doc.pdf" attaches that file
                // as EXTRA_STREAM.
                if (activityName.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    if (shareType == ShareType.SHARE_TYPE_TEXT) {
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.putExtra(Intent.EXTRA_TEXT, text);
                        share_intent.putExtra("Kdescription",TextUtils.isEmpty(text)?"":text);
                    } else {
                        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",new File(text)));
                    }
                    share_intent.setPackage(resolveInfo.activityInfo.packageName);
                    // Setting both the package and the class name makes the intent explicit for
                    // the first matching activity, and the break keeps that match.
                    share_intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    has_wx = true;
                    break;
                }
            }
            if (has_wx) {
                context.startActivity(share_intent);
            } else {
                ToastUtils.showMessage("发送失败");
            }
        }
    }

    /**
     * @Description: 蓝牙
     */
    public static void shareToBluetooth(Activity context, String filePath, ShareType shareType) {
        // setPackage limits the targets to com.android.bluetooth, and FLAG_ACTIVITY_NEW_TASK is
        // set on both the inner intent and the chooser.
        String mimeType = getMimeType(shareType);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(mimeType);
        sharingIntent.setPackage("com.android.bluetooth");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            Uri contentUri = Uri.fromFile(new File(filePath));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(sharingIntent, "Share app");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * @Description: 分享邮件/邮箱
     */
    public static void shareByEmail(Activity context, String filePath, ShareType shareType) {
        String mimeType = getMimeType(shareType);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // For SHARE_TYPE_TEXT the filePath parameter holds the message text; other types attach it
        // as a file, using the same SDK split as shareFile.
        if (shareType == ShareType.SHARE_TYPE_TEXT) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, filePath);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                Uri contentUri = Uri.fromFile(new File(filePath));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
        }
        intent.setType(mimeType);
        intent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }



    /**
     * @Description: 短信
     */
    public static void sendSms(Activity context, String msg) {
        // smsto: with no number opens an SMS compose screen without a recipient, and the sms_body
        // extra fills in the message.
        Uri smsUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }

    /**
     * 分享类型
     */
    public enum ShareType {

        /**
         * Besides choosing the MIME type, SHARE_TYPE_TEXT makes shareToResolvedWeChat and
         * shareByEmail send text instead of attaching a file.
         */
        SHARE_TYPE_TEXT,
        SHARE_TYPE_IMAGE,
        SHARE_TYPE_TXT, SHARE_TYPE_WORD,
        SHARE_TYPE_PDF,
        SHARE_TYPE_EXCEL,
    }



}
