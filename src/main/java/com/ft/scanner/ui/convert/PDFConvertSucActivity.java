/*
 * Result screen for a finished PDF-to-Word conversion, offering to read or export the Word file.
 * start passes a stored Task, and startWithFiles passes the two paths and a name. initData takes
 * the paths and name from whichever was given and closes with an error toast if either path is
 * empty. For the path variant it stores a new Task and puts it back in the intent. Export shares
 * the Task's Word file, and read opens DocumentReaderActivity on the same path.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.DocumentReaderActivity;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.ui.ad.RewardVideoActivity;
import app.files.ShareUtils;

import java.util.List;

public class PDFConvertSucActivity extends RewardVideoActivity {

    @BindView(R.id.back)
    public TitleBar back;
    @BindView(R.id.iv_icon_file)
    public ImageView ivIconFile;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    @BindView(R.id.tv_read)
    public TextView tvRead;
    @BindView(R.id.tv_export)
    public TextView tvExport;
    private String wordPath;
    private String pdfPath;
    /**
     * Set by initData whenever both paths are present, either taken from the intent or created
     * there; shareWord reads its Word path.
     */
    private Task task;
    private String taskName;

    private void shareWord() {
        ShareUtils.shareFile(this, task.getWordPath(), ShareUtils.ShareType.SHARE_TYPE_WORD);
    }

    public static void start(Context context, Task task) {
        Intent intent = new Intent(context, PDFConvertSucActivity.class);
        // The Task travels as a Serializable extra, matching getSerializableExtra in initData.
        intent.putExtra("task", task);
        context.startActivity(intent);
    }

    public static void startWithFiles(Context context, String pdfFilePath, String wordFilePath,String fileName) {
        Intent intent = new Intent(context, PDFConvertSucActivity.class);
        intent.putExtra("wordFilePath", wordFilePath);
        intent.putExtra("pdfFilePath", pdfFilePath);
        intent.putExtra("fileName", fileName);
        context.startActivity(intent);
    }

    /**
     * Bound by the generated view binding, which debounces clicks.
     */
    @OnClick({R.id.tv_read, R.id.tv_export})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_export:
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_word_click_export");
                shareWord();
                break;
            case R.id.tv_read:
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_word_click_save");
                DocumentReaderActivity.start(this,wordPath, taskName);
                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
        super.initData();
        back.setBackDes("返回");
        back.bindActivity(this);
        Intent intent = getIntent();
        task = (Task) intent.getSerializableExtra("task");
        // A null Task means startWithFiles was used, so the values come from its three extras.
        if(task == null){
            wordPath = intent.getStringExtra("wordFilePath");
            pdfPath = intent.getStringExtra("pdfFilePath");
            taskName = intent.getStringExtra("fileName");
        }else{
            wordPath = task.getWordPath();
            pdfPath = task.getPdfPath();
            taskName = task.getTaskName();
        }
        // Both paths are required. For example, startWithFiles with an empty Word path toasts and
        // finishes, and stores no Task.
        if ((TextUtils.isEmpty(wordPath))||(TextUtils.isEmpty(pdfPath))) {
            ToastUtils.showMessage("文件打开错误，请重试");
            finish();
        } else {
            tvFileName.setText(taskName);
            if (task == null) {
                task = new Task();
                // The create date is the moment the screen first opens with these paths.
                task.setCreateDate(System.currentTimeMillis());
                task.setWordPath(wordPath);
                task.setPdfPath(pdfPath);
                task.setTaskStatus(2);
                task.setTaskType(5);
                task.setTaskName(taskName);
                TaskUtils.addFile(task);
                // Kept in the intent, so the screen recreated (a rotation) shows this Task again
                // instead of storing a second one.
                intent.putExtra("task", task);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_convert_suc;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }
}
