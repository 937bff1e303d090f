/*
 * Shows a full-width sheet pinned to the bottom of the screen, offering rename, share and delete
 * for one Task. The constructor inflates the layout, binds the three rows through ButterKnife,
 * then sizes and positions the window. Tapping a row records a statistics event, passes the held
 * task to the OperateListener if one is set, and then dismisses the dialog. The listener can be
 * set through setListener or the public field, and it has to be in place before the user taps.
 */
package com.ft.scanner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.bean.Task;

import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;

@SuppressLint("NonConstantResourceId")
public class FileOperateDialog extends AppCompatDialog {
    /**
     * Fixed at construction and handed unchanged to whichever callback fires; a null task is
     * passed through without a check.
     */
    private Task task;
    public OperateListener listener;

    @BindView(R.id.dialog_file_layout_rename)
    public LinearLayout layoutRename;
    @BindView(R.id.dialog_file_layout_share)
    public LinearLayout layoutShare;
    @BindView(R.id.dialog_file_layout_delete)
    public LinearLayout layoutDelete;

    public FileOperateDialog(Context context, Task task) {
        super(context, R.style.VBDialogTheme);
        this.task = task;
        // The layout is inflated and bound first, then the window is made full width with wrapped
        // height and pinned to the bottom.
        setupView();
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void setupView() {
        setContentView(R.layout.dialog_file_operate);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.dialog_file_layout_rename, R.id.dialog_file_layout_share, R.id.dialog_file_layout_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_file_layout_rename:
                StatisticsUtils.onEvent(ContextHolder.getContext(), "file_library_to_rename");
                // If no listener is set, the tap still logs its event and the dialog still closes.
                if (listener != null) {
                    listener.onRename(task);
                }
                break;
            case R.id.dialog_file_layout_share:
            {
                StatisticsUtils.onEvent(ContextHolder.getContext(), "file_library_to_share");
                if (listener != null) {
                    listener.onShare(task);
                }

            }
                break;
            case R.id.dialog_file_layout_delete:
                StatisticsUtils.onEvent(ContextHolder.getContext(), "file_library_to_delete");
                if (listener != null) {
                    listener.onDelete(task);
                }
                break;

        }
        // Runs after every branch, so each bound tap closes the sheet once its callback has
        // returned.
        dismiss();
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the same task object the dialog was built with.
     */
    public interface OperateListener {
        void onRename(Task task);

        void onShare(Task task);

        void onDelete(Task task);
    }

}
