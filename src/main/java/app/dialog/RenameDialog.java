/*
 * Lets the user edit a file name in a full-screen dialog that starts filled with the current name,
 * with the cursor at its end. OK trims the input. An empty result shows an error on the field and
 * keeps the dialog open. A non-empty name goes to the RenameListener, if one is set, and the
 * dialog closes. Cancel closes without calling the listener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

public class RenameDialog extends AppCompatDialog {
    private EditText nameEdit;
    public RenameListener renameListener;
    private String originalName;

    public RenameDialog(@NonNull Context context, String name) {
        super(context, R.style.VBDialogTheme);
        // originalName must be stored before initViews, which writes it into the field and calls
        // length on it, so a null name fails there.
        this.originalName = name;
        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews(){
        setContentView(R.layout.dialog_file_rename);
        nameEdit = findViewById(R.id.dialog_file_rename_ed_name);
        nameEdit.setText(originalName);
        // Putting the selection at the length places the cursor after the last character, e.g.
        // index 8 for "scan.pdf", so typing appends.
        nameEdit.setSelection(originalName.length());

        findViewById(R.id.dialog_file_rename_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_file_rename_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  a  " is passed on as "a", and a name made only of spaces
                // counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    nameEdit.setError("请先输入文件名");
                }else{
                    // The listener is optional; without one, OK with a valid name just closes the
                    // dialog.
                    if(renameListener != null){
                        renameListener.onRename(name);
                    }
                    dismiss();
                }
            }
        });
    }

    public void setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public interface RenameListener{
        void onRename(String name);
    }
}
