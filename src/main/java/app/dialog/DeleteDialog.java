/*
 * Asks the user to confirm a deletion in a full-screen dialog, with the caller's description
 * appended to a fixed prompt. Cancel only dismisses. OK first passes the click to the listener
 * given at construction, then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

public class DeleteDialog extends AppCompatDialog {
    private View.OnClickListener confirmListener;
    private String content;
    public DeleteDialog(@NonNull Context context, String content, View.OnClickListener listener) {
        super(context, R.style.VBDialogTheme);
        this.confirmListener = listener;
        // content is stored before initViews because initViews reads it to build the prompt text.
        this.content = content;
        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews(){
        setContentView(R.layout.dialog_layout_delete);
        findViewById(R.id.dialog_delete_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_delete_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it runs while the dialog is still showing;
                // the listener is not checked for null here.
                confirmListener.onClick(v);
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.dialog_delete_tv_content)).setText("是否确认删除 "+content);
    }
}
