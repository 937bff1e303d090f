/*
 * Confirmation dialog that wraps its content, with a title view, a confirm button and a cancel
 * view. Each button first notifies the optional ActionCallback and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

import app.ui.callback.ActionCallback;

/**
 * 登出提示
 */
public class LogoutDialog extends AppCompatDialog implements View.OnClickListener {
    private ActionCallback callback;
    private TextView titleView;

    public LogoutDialog(Context context) {
        this(context, R.style.VBDialogTheme);
    }

    private void adjustWindow() {
        //窗口的宽高随内容
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 传入要在页面显示的提示标题
     */
    public void setTitle(String title) {
        // A String argument picks this overload over Dialog.setTitle(CharSequence), so the text
        // goes into logout_title_tv, not the window title.
        titleView.setText(title);
    }

    /**
     * Returns this so it can be chained; a null callback only skips the notification.
     */
    public LogoutDialog setCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View view) {
        // A click on H0 reports onCancel, logout_button reports onConfirm, and other ids are
        // ignored.
        if (view.getId() == com.ft.net.R.id.H0) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.logout_button) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    public LogoutDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_logout);
        adjustWindow();
        titleView = findViewById(R.id.logout_title_tv);
        findViewById(R.id.logout_button).setOnClickListener(this);
        findViewById(com.ft.net.R.id.H0).setOnClickListener(this);
    }
}
