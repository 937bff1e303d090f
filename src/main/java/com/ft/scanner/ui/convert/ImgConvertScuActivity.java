/*
 * Shows the result of an image-to-PDF conversion: a preview of the source image, with actions to
 * open the PDF, shoot again, export or save. The activity is launched either with a serialized
 * Task or with three path extras. In the path case initData builds a new Task and stores it
 * through TaskUtils.addFile; when a Task is passed in, the save button is hidden. If either path
 * is empty, it shows a toast and finishes.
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

import com.bumptech.glide.Glide;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.DocumentReaderActivity;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.camera.CameraActivity;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.ui.ad.RewardVideoActivity;
import app.files.AppUtils;
import app.files.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgConvertScuActivity extends RewardVideoActivity {
    @BindView(R.id.back)

    public TitleBar back;
    @BindView(R.id.img_origin)

    public ImageView imgOrigin;
    @BindView(R.id.iv_take_again)

    public ImageView ivTakeAgain;
    @BindView(R.id.tv_save)

    public TextView tvSave;
    /**
     * Set in initData from the Task or from the extras; both paths must be non-empty for the
     * screen to stay open.
     */
    private String originFilePath;
    private String convertFilePath;
    private String convertFileName;
    private Task task;

    public static void start(Context context, Task task) {
        Intent intent = new Intent(context, ImgConvertScuActivity.class);
        intent.putExtra("TASK", task);
        context.startActivity(intent);
    }

    public static void startWithPaths(Context context, String originFilePath, String convertFilePath, String convertFileName) {
        Intent intent = new Intent(context, ImgConvertScuActivity.class);
        intent.putExtra("originFilePath", originFilePath);
        intent.putExtra("convertFilePath", convertFilePath);
        intent.putExtra("convertFileName", convertFileName);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        back.setBackDes("返回");
        back.bindActivity(this);
        Intent intent = getIntent();
        task = (Task) intent.getSerializableExtra("TASK");
        if (task == null) {
            originFilePath = intent.getStringExtra("originFilePath");
            convertFilePath = intent.getStringExtra("convertFilePath");
            convertFileName = intent.getStringExtra("convertFileName");
        } else {
            // The first picture of the task is used as the preview, so the task's picture list
            // must not be empty.
            originFilePath = task.getPicList().get(0);
            convertFilePath = task.getPdfPath();
            convertFileName = FileUtil.getFileName(convertFilePath);
        }
        if (!TextUtils.isEmpty(originFilePath) && !TextUtils.isEmpty(convertFilePath)) {
            // A record built from path extras gets the current time, status 2, type 4 and a name
            // built from the same type 4, and it is stored right away.
            if (task == null) {
                ArrayList< String > list = new ArrayList<>();
                list.add(originFilePath);
                task = new Task();
                task.setCreateDate(System.currentTimeMillis());
                task.setPdfPath(convertFilePath);
                task.setPicList(list);
                task.setTaskStatus(2);
                task.setTaskType(4);
                task.setTaskName(AppUtils.buildFileName(System.currentTimeMillis(), 4));
                TaskUtils.addFile(task);
            } else {
                // Only a Task passed in at launch hides the save button; a record built here keeps
                // it visible.
                tvSave.setVisibility(View.GONE);
            }
            // Glide loads the source image into the preview; the preview is only loaded when both
            // paths are present.
            Glide.with(this).load(originFilePath).into(imgOrigin);
        } else {
            ToastUtils.showMessage("文件打开错误，请重试");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_convert_suc;
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, MainActivity is launched as well.
        super.onBackPressed();
        MainActivity.launch(this);
    }

    @OnClick({R.id.tv_export, R.id.img_origin, R.id.iv_take_again, R.id.tv_save})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.img_origin:
                // Tapping the preview opens the converted PDF, not the source image.
                DocumentReaderActivity.start(this, convertFilePath, convertFileName);
                break;
            case R.id.iv_take_again:
                // Uses the same value 4 as the task type given to records built in initData.
                CameraActivity.startCamera(this, 4);
                break;
            case R.id.tv_export:
                StatisticsUtils.logEvent(ContextHolder.getContext(), "img_to_pdf_click_export");
                showOutputChooser();
                break;
            case R.id.tv_save:
                StatisticsUtils.logEvent(ContextHolder.getContext(), "img_to_pdf_click_save");
                // No file work is done here, because initData has already stored the record; the
                // button only confirms this and returns to MainActivity.
                ToastUtils.showMessage("已经保存到文件夹中");
                MainActivity.launch(this);
                break;
        }
    }

    @Override
    public void bindPresenters(List< ViewRef > presenters) {
    }

    private void showOutputChooser() {
        // task is non-null here whenever initData got past its path check, whether it came from
        // the intent or was built there.
        new OutputChooseDialog(this, task).show();
    }
}
