/*
 * Shows a just-recognised Excel file before it is kept. initData builds one unsaved Task from the
 * two Intent paths and the current time, then opens the file through
 * DocumentReaderActivity.openFile. Save stores that Task once through TaskUtils. Export hands the
 * same Task to the output dialog whether or not it was saved.
 */
package com.ft.scanner.ui.convert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.DocumentReaderActivity;
import com.ft.scanner.ui.MainActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import app.core.base.ViewRef;
import app.files.AppUtils;
import app.model.banner.TextHolder;
import app.ui.ad.RewardVideoActivity;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 表格识别结果：previews the recognised .xls in X5's document reader. Save keeps it as a type 2
 * task with its picture; export offers the picture and the Excel file.
 */
@SuppressLint("NonConstantResourceId")
public class ExcelPreviewActivity extends RewardVideoActivity {

    private static final String KEY_EXCEL_PATH = "params_excel_path";
    private static final String KEY_IMAGE_PATH = "params_image_path";

    @BindView(R.id.excel_preview_titlebar)
    public TitleBar titleBar;
    @BindView(R.id.excel_preview_layout_container)
    public ConstraintLayout layoutContainer;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.tv_export)
    public TextView tvExport;
    @BindView(R.id.excel_preview_tv_x5_status)
    public TextView tvX5Status;

    private TbsReaderView readerView;
    /**
     * Built once in initData and kept for the life of the screen, so save and export always work
     * on the same object.
     */
    private Task task;
    /**
     * The task is stored by the first save only, so saving again adds no second record.
     */
    private boolean saved;

    /**
     * excelPath is the recognised .xls, imagePath the cropped picture it was recognised from.
     */
    public static void start(Activity activity, String excelPath, String imagePath) {
        Intent intent = new Intent(activity, ExcelPreviewActivity.class);
        intent.putExtra(KEY_EXCEL_PATH, excelPath);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_excel_preview;
    }

    @Override
    public void bindPresenters(List<ViewRef> refs) {
    }

    @OnClick({R.id.tv_save, R.id.tv_export})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                if (!saved) {
                    // addFile puts the task at the front of the list, so it shows as the newest.
                    TaskUtils.addFile(task);
                    saved = true;
                }
                // The success message and the return to MainActivity happen on every tap, even
                // when nothing new is stored.
                EventBus.getDefault().post(new TextHolder("保存成功"));
                MainActivity.launch(this);
                break;
            case R.id.tv_export:
                // Exporting does not require saving first.
                new OutputChooseDialog(this, task).show();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.bindActivity(this);
        Intent intent = getIntent();
        String excelPath = intent.getStringExtra(KEY_EXCEL_PATH);
        // One timestamp serves as both createDate and the input to the name, so the two agree. As
        // createDate it is also the value TaskUtils matches copies by.
        long createTime = System.currentTimeMillis();
        task = new Task();
        task.setCreateDate(createTime);
        task.setExcelPath(excelPath);
        task.setImagePath(intent.getStringExtra(KEY_IMAGE_PATH));
        // The value 2 also goes to buildFileName below, tying the name to the table type.
        task.setTaskStatus(2);
        task.setTaskType(2);
        task.setTaskName(AppUtils.buildFileName(createTime, 2));
        titleBar.setTitle(task.getTaskName());
        readerView = DocumentReaderActivity.openFile(this, layoutContainer, tvX5Status, excelPath);
    }

    @Override
    public void onDestroy() {
        // The reader is stopped before the base class unbinds the views.
        if (readerView != null) {
            // readerView is null when X5 was still loading, so nothing is stopped then.
            readerView.onStop();
        }
        super.onDestroy();
    }
}
