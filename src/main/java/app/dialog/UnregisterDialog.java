/*
 * Confirmation dialog with cancel and OK views; each one notifies the optional ActionCallback and
 * then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

import app.ui.callback.ActionCallback;

/**
 * 注销提示
 */
public class UnregisterDialog extends AppCompatDialog implements View.OnClickListener {
    private ActionCallback callback;

    public UnregisterDialog(Context context) {
        this(context, R.style.VBDialogTheme);
    }

    private void adjustWindow() {
        //窗口宽度占满屏幕，高度随内容
        if (getWindow() != null) {
            // Width fills the screen while height follows the content, unlike LogoutDialog, which
            // wraps both.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitle(String title) {

    }

    /**
     * Chained setter that returns this; a null callback only skips the notification.
     */
    public UnregisterDialog setCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Cancel reports onCancel and OK reports onConfirm, and in both cases the callback runs
        // before dismiss.
        if (view.getId() == R.id.dialog_unregister_tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.dialog_unregister_tv_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    public UnregisterDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_unregister);
        adjustWindow();
        findViewById(R.id.dialog_unregister_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_unregister_tv_ok).setOnClickListener(this);
    }
}
