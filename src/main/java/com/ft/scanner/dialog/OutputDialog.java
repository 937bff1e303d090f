/*
 * Offers send and save actions either for a recognition Task or for a file or text passed in
 * ready-made. The theme constructors show every option and expect setTask to be called before use.
 * The four-argument constructor stores content and a ShareType and, unless isCustom is set, hides
 * the title, edit, save, Word, .txt and copy rows, leaving a plain send-to sheet. onClick routes
 * each row to ShareUtils, TaskUtils or the Word and .txt helpers, which create files on first use
 * and persist their paths on the task.
 */
package com.ft.scanner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.vip.VipActivity;

import app.ui.toast.ToastUtils;
import app.model.banner.TextHolder;
import app.files.ShareUtils;
import app.files.LoginManager;
import app.files.VipManager;
import app.files.AppUtils;
import app.files.FileUtil;
import app.core.common.util.WordTemplateWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class OutputDialog extends AppCompatDialog {

    @BindView(R.id.output_tv_title)
    public TextView outputTvTitle;
    @BindView(R.id.output_iv_close)
    public ImageView ivClose;
    @BindView(R.id.output_layout_edit)
    public LinearLayout outputLayoutEdit;
    @BindView(R.id.output_layout_word)
    public LinearLayout outputLayoutWord;
    @BindView(R.id.output_layout_save)
    public LinearLayout outputLayoutSave;
    @BindView(R.id.pic2text_layout_bottom)
    public LinearLayout pic2textLayoutBottom;
    @BindView(R.id.output_layout_bluetooth)
    public LinearLayout outputLayoutBluetooth;
    @BindView(R.id.output_layout_copy)
    public LinearLayout outputLayoutCopy;
    @BindView(R.id.output_layout_email)
    public LinearLayout outputLayoutEmail;
    @BindView(R.id.output_layout_more)
    public LinearLayout outputLayoutMore;
    @BindView(R.id.output_layout_txt)
    public LinearLayout outputLayoutTxt;
    @BindView(R.id.output_layout_message)
    public LinearLayout outputLayoutMessage;
    @BindView(R.id.output_layout_send_wechat)
    public LinearLayout outputLayoutSendWechat;
    @BindView(R.id.output_view_divide)
    public View outputViewDivide;
    @BindView(R.id.output_view_divide2)
    public View outputViewDivide2;
    @BindView(R.id.output_tv_send_to)
    public TextView outputTvSendTo;
    @BindView(R.id.tv_vip_tip)
    public ImageView tvVipTip;

    private Activity activity;
    private Task task;

    /**
     * Holds a file path or text depending on shareType; it stays null when the dialog is built
     * through the theme constructors.
     */
    private String shareContent;
    /**
     * When null, the More row shares the task result as text and email falls back to
     * SHARE_TYPE_TEXT.
     */
    private ShareUtils.ShareType shareType;

    /**
     * Read only in the four-argument constructor, where false hides the task-specific options.
     */
    private boolean isCustom;

    public OutputDialog(@NonNull Activity context) {
        this(context, R.style.VBDialogTheme);
    }

    public OutputDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        setupView();
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Hides the title, dividers, VIP tip and every task row; Bluetooth, email, SMS, WeChat and
     * More stay visible.
     */
    private void hideOptions() {
        outputTvTitle.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        outputViewDivide.setVisibility(View.GONE);
        outputLayoutWord.setVisibility(View.GONE);
        outputLayoutSave.setVisibility(View.GONE);
        outputLayoutTxt.setVisibility(View.GONE);
        outputLayoutCopy.setVisibility(View.GONE);
        outputLayoutEdit.setVisibility(View.GONE);
        outputViewDivide2.setVisibility(View.GONE);
        tvVipTip.setVisibility(View.GONE);

        // The send-to label loses its top margin because the rows above it are now gone.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) outputTvSendTo.getLayoutParams();
        layoutParams.topMargin = 0;
        outputTvSendTo.setLayoutParams(layoutParams);

        outputTvSendTo.setText("发送到: ");
    }

    private void setupView() {
        setContentView(R.layout.dialog_output);
        ButterKnife.bind(this);
        // VIP users get an invisible tip that still takes up its space; hideOptions later removes
        // it fully with GONE.
        if (VipManager.isVip()) {
            tvVipTip.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.output_iv_close, R.id.output_layout_bluetooth, R.id.output_layout_copy, R.id.output_layout_edit, R.id.output_layout_email, R.id.output_layout_more, R.id.output_layout_save, R.id.output_layout_txt, R.id.output_layout_word, R.id.output_layout_send_wechat, R.id.output_layout_message})
    public void onClick(@NonNull View view) {
        // content comes only from the task result; with no task it stays empty, so copy does
        // nothing and WeChat falls back to shareContent.
        String content = "";
        if (task != null) {
            content = task.getResult();
        }
        switch (view.getId()) {
            case R.id.output_layout_send_wechat:
                if (!TextUtils.isEmpty(content)) {
                    ShareUtils.shareToWeChat(activity, content);
                } else if (!TextUtils.isEmpty(shareContent)) {
                    ShareUtils.shareFileDirectly(activity, shareContent, shareType);
                }
                break;
            case R.id.output_layout_edit:
                dismiss();
                break;
            case R.id.output_layout_copy:
                if (!TextUtils.isEmpty(content)) {
                    AppUtils.copyToClipboard(content);
                }
                break;
            case R.id.output_layout_txt:
                shareTxt();
                break;
            case R.id.output_layout_word:
                // Word export is gated by login; a signed-out user goes to VipActivity, and the
                // dialog stays open.
                if (!LoginManager.isLoggedIn()) {
                    VipActivity.start(getContext());
                    return;
                }

                shareWord();
                break;

            case R.id.output_layout_bluetooth:
                ShareUtils.shareToBluetooth(activity, shareContent, shareType);
                break;

            case R.id.output_layout_email:
                // Email sends shareContent when it is set, otherwise the task result, and uses
                // text as the type when none was given.
                ShareUtils.shareByEmail(activity, TextUtils.isEmpty(shareContent) ? task.getResult() : shareContent, shareType == null ? ShareUtils.ShareType.SHARE_TYPE_TEXT : shareType);
                break;
            case R.id.output_layout_message:
                ShareUtils.sendSms(activity, content);
                break;
            case R.id.output_layout_save:
                // The task is added only if present, but the success event on the default EventBus
                // and the return to MainActivity happen in every case.
                if (task != null) {
                    TaskUtils.addFile(task);
                }
                EventBus.getDefault().post(new TextHolder("保存成功"));
                MainActivity.launch(activity);
                break;

            case R.id.output_layout_more:
                // With no shareType the task text is shared; otherwise shareContent is shared as a
                // file of that type.
                if (shareType == null) {
                    ShareUtils.shareText(activity, content);
                } else {
                    ShareUtils.shareFile(activity, shareContent, shareType);
                }
                break;
            case R.id.output_iv_close:
                dismiss();
                break;
        }
    }

    //    调用word生成工具
    private String createWordFile(String content) {
        // Same template fill as the Word export elsewhere, but with the app's label as the title;
        // on an IOException it returns an empty string.
        try {
            InputStream stream = activity.getAssets().open("model.doc");
            Map<String, String> map = new HashMap<>();
            map.put("$Title$", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
            map.put("$content$", content);
            String dirPath = AppUtils.getWordDir() + File.separator + System.currentTimeMillis() + ".doc";
            FileUtil.createFile(dirPath, false);
            WordTemplateWriter.fillTemplate(stream, dirPath, map);
            task.setWordPath(dirPath);
            TaskUtils.updateFile(task);
            return dirPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }


    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * Builds the full dialog through the theme constructor first, so every view is bound before
     * options are hidden or shown.
     */
    public OutputDialog(@NonNull Activity activity, boolean isCustom, String content, ShareUtils.ShareType type) {
        this(activity, R.style.VBDialogTheme);
        this.isCustom = isCustom;
        this.shareContent = content;
        this.shareType = type;

        if (!isCustom) {
            hideOptions();
        }

        // For Word, PDF and Excel, Bluetooth is forced visible and SMS hidden, whether or not the
        // other options were hidden.
        if (shareType == ShareUtils.ShareType.SHARE_TYPE_WORD || shareType == ShareUtils.ShareType.SHARE_TYPE_PDF || shareType == ShareUtils.ShareType.SHARE_TYPE_EXCEL) {
            outputLayoutBluetooth.setVisibility(View.VISIBLE);
            outputLayoutMessage.setVisibility(View.GONE);
        }
    }

    private void shareWord() {
        // A file is generated only for a task with result text and no Word path; after a failure a
        // toast is shown, but the task is still persisted.
        if (task != null && !TextUtils.isEmpty(task.getResult()) && TextUtils.isEmpty(task.getWordPath())) {
            String path = createWordFile(task.getResult());
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showMessage("word文件生成失败");
            } else {
                task.setWordPath(path);
            }
            TaskUtils.updateFile(task);
        }
        // Also reached when no task is set, or it has no result text and no earlier file.
        if (task != null && !TextUtils.isEmpty(task.getWordPath())) {
            showShareDialog(activity, task.getWordPath());
        } else {
            ToastUtils.showMessage("word保存失败");
        }
    }


    /**
     * Writes the result to a .txt file once, keeps the path only if the write succeeded, then
     * shares the stored file directly; a toast reports when no path exists.
     */
    private void shareTxt() {
        if (task != null && !TextUtils.isEmpty(task.getResult()) && TextUtils.isEmpty(task.getTxtPath())) {
            String txtPath = AppUtils.getTxtDir() + File.separator + System.currentTimeMillis() + ".txt";
            boolean result = FileUtil.writeStringToFile(task.getResult(), txtPath);
            if (result) {
                task.setTxtPath(txtPath);
                TaskUtils.updateFile(task);
            }
        }

        if (task != null && !TextUtils.isEmpty(task.getTxtPath())) {
            ShareUtils.shareFileDirectly(activity, task.getTxtPath(), ShareUtils.ShareType.SHARE_TYPE_TXT);
        } else {
            ToastUtils.showMessage("txt保存失败");
        }

    }

    /**
     * This dialog closes before the ShareDialog opens, so the two never appear together; the type
     * is always Word, since only shareWord calls this method.
     */
    private void showShareDialog(Activity activity, String filePath) {
        dismiss();
        ShareDialog dialog = new ShareDialog(activity, filePath, ShareUtils.ShareType.SHARE_TYPE_WORD);
        dialog.show();
    }


}
