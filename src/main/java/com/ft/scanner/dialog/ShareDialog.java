/*
 * Shows a centered, full-width share dialog with four buttons. Each button passes the host
 * activity, the stored content and the share type to a different ShareUtils method, then closes
 * the dialog. The constructor inflates the layout and binds click handling through ButterKnife
 * before it sizes the window.
 */
package com.ft.scanner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.scanner.R;

import app.files.ShareUtils;

@SuppressLint("NonConstantResourceId")
public class ShareDialog extends AppCompatDialog {
    private Activity activity;
    private String content;
    private ShareUtils.ShareType shareType;

    public ShareDialog(@NonNull Activity activity,String content, ShareUtils.ShareType shareType) {
        // Layout and window setup all happen here, so the dialog is ready once constructed.
        // setContentView must precede ButterKnife.bind so the button ids can be found.
        super(activity, R.style.VBDialogTheme);
        this.activity = activity;
        this.content = content;
        this.shareType = shareType;
        initViews();
        setCanceledOnTouchOutside(true);
        // The window is sized after its content is set. A null window skips sizing and leaves the
        // theme's default layout.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.share_layout_send_wechat, R.id.share_layout_more, R.id.share_layout_bluetooth, R.id.share_layout_email})
    public void onClick(View v) {
        // Dispatches by the clicked view's id. The default branch does nothing, and every branch,
        // including it, continues to dismiss below.
        switch (v.getId()) {
            case R.id.share_layout_send_wechat:
                ShareUtils.shareToResolvedWeChat(activity,content,shareType);
                break;
            case R.id.share_layout_bluetooth:
                ShareUtils.shareToBluetooth(activity,content,shareType);
                break;
            case R.id.share_layout_email:
                ShareUtils.shareByEmail(activity,content,shareType);
                break;
            case R.id.share_layout_more:
                ShareUtils.shareFile(activity,content,shareType);
                break;
            default:
                break;
        }
        dismiss();
    }
}
