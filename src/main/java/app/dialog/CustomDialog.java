/*
 * Builds a full-width confirm dialog anchored to the bottom of the screen; the caller fills in the
 * message and OK label after construction. Both buttons go through the single onClick, which tells
 * them apart by view id. OK calls the ConfirmListener and then dismisses, and any other click just
 * dismisses. setConfirmListener has to be called before the user can press OK, because onClick
 * calls the listener without a null check.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

public class CustomDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TextView okButton;
    private TextView messageView;
    private TextView cancelButton;
    private ConfirmListener confirmListener;

    public CustomDialog(Context context) {
        super(context, R.style.VBDialogTheme);
        // The content view is set before initViews because findViewById searches the content just
        // set; in the other order the button and message fields would be null.
        setContentView(R.layout.dialog_custom);
        this.context = context;
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Only outside touches are blocked, so the back key can still cancel this dialog; the
        // coupon and gift dialogs also call setCancelable(false).
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        okButton = findViewById(R.id.custom_btn_ok);
        messageView = findViewById(R.id.custom_tv_message);
        cancelButton = findViewById(R.id.custom_btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOkText(String okText) {
        okButton.setText(okText);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the OK button falls into the dismiss-only branch, which in this layout
        // means the cancel button.
        if (v.getId() == R.id.custom_btn_ok) {
            confirmListener.onConfirm();
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
