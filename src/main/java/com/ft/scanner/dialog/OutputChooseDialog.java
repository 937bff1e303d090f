/*
 * Presents a full-screen grid of export formats for one Task and shares the task's result in the
 * format chosen. setupView picks the options from the task type and feeds them to an
 * OutputChosenAdapter, which calls back into this dialog. After the first layout pass, the grid is
 * shrunk to fit its rows. Image and text shares go out at once, while PDF, Excel and Word first
 * require a login. Word and .txt exports write a file on first use, store its path on the task and
 * persist it through TaskUtils, so later taps reuse that file.
 */
package com.ft.scanner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.adapter.OutputChosenAdapter;
import com.ft.scanner.bean.OutputChoose;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.vip.VipActivity;

import app.ui.toast.ToastUtils;
import app.files.ShareUtils;
import app.files.LoginManager;
import app.files.AppUtils;
import app.files.FileUtil;
import app.core.common.util.WordTemplateWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择输出结果格式
 */
@SuppressLint("NonConstantResourceId")
public class OutputChooseDialog extends AppCompatDialog implements OutputChosenAdapter.OutputChosenListener {

    @BindView(R.id.output_choose_tv_title)
    public TextView outputTvTitle;
    @BindView(R.id.output_choose_iv_close)
    public ImageView ivClose;
    @BindView(R.id.output_choose_recycler_choose)
    public RecyclerView recyclerView;

    /**
     * Serves as the host for share calls and for launching VipActivity, and as the source of the
     * template asset.
     */
    private Activity activity;
    private final Task task;
    /**
     * Set for the length of a Word or .txt share; a call that arrives while it is set returns at
     * once.
     */
    private boolean isSharing;


    public OutputChooseDialog(@NonNull Activity context, @NonNull Task task) {
        super(context, R.style.VBDialogTheme);
        this.activity = context;
        this.task = task;
        setupView();
        // A tap outside closes the dialog, as does the close icon.
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupView() {
        setContentView(R.layout.dialog_output_choose);
        ButterKnife.bind(this);
        List<OutputChoose> list = new ArrayList<>();
        // Options by task type: 1 and 6 offer image, text, .txt and Word; 2 offers image and
        // Excel; 3 offers image and PDF; 4 offers PDF only; 5 offers Word and PDF. Any other type
        // leaves the list empty, which gives an empty grid.
        switch (task.getTaskType()) {
            case 1:
            case 6:
                list.add(new OutputChoose(OutputChoose.TYPE_IMAGE));
                list.add(new OutputChoose(OutputChoose.TYPE_TEXT));
                list.add(new OutputChoose(OutputChoose.TYPE_TXT));
                list.add(new OutputChoose(OutputChoose.TYPE_WORD, true));
                break;
            case 2:
                list.add(new OutputChoose(OutputChoose.TYPE_IMAGE));
                list.add(new OutputChoose(OutputChoose.TYPE_EXCEL, true));
                break;
            case 3:
                list.add(new OutputChoose(OutputChoose.TYPE_IMAGE));
                list.add(new OutputChoose(OutputChoose.TYPE_PDF, true));
                break;
            case 4:
                list.add(new OutputChoose(OutputChoose.TYPE_PDF, true));
                break;
            case 5:
                list.add(new OutputChoose(OutputChoose.TYPE_WORD, true));
                list.add(new OutputChoose(OutputChoose.TYPE_PDF, true));
                break;

        }

        OutputChosenAdapter adapter = new OutputChosenAdapter(getContext());
        adapter.setItems(list);
        adapter.setListener(this);
        // Four columns per row; the height calculation below assumes the same count.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so that it runs after the RecyclerView has laid out its children; before that,
        // getChildAt(0) returns null.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = recyclerView.getChildAt(0);
                // With an empty list there is no child, so the height set by the layout stays.
                if (view != null) {
                    // The cast requires the RecyclerView's parent in dialog_output_choose to be a
                    // ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Row count, rounded up, times the first child's height. For example, two or
                    // four options with a 120 px child give 120 px.
                    layoutParams.height = (list.size() + 3) / 4 * view.getHeight();
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    //    调用word生成工具
    private String createWordFile(String content) {
        // Fills the model.doc asset, replacing $Title$ and $content$, and writes the result to a
        // new .doc in the Word directory, named by the current time in milliseconds. The path is
        // then stored on the task and persisted. On an IOException the stack trace is printed and
        // an empty string is returned.
        try {
            InputStream stream = activity.getAssets().open("model.doc");
            Map<String, String> map = new HashMap<>();
            map.put("$Title$", "扫描识别文字宝");
            map.put("$content$", content);
            String dirPath = AppUtils.getWordDir() + File.separator + System.currentTimeMillis() + ".doc";
            FileUtil.createFile(dirPath, false);
            WordTemplateWriter.fillTemplate(stream, dirPath, map);
            task.setWordPath(dirPath);
            TaskUtils.updateFile(task);
            return dirPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPdfClick() {
        // Login, not VIP status, gates this share; a signed-out user is sent to VipActivity and
        // nothing is shared.
        if (!LoginManager.isLoggedIn()) {
            VipActivity.start(activity);
            return;
        }

        ShareUtils.shareFile(activity, task.getPdfPath(), ShareUtils.ShareType.SHARE_TYPE_PDF);
    }

    @Override
    public void onExcelClick() {
        if (!LoginManager.isLoggedIn()) {
            VipActivity.start(activity);
            return;
        }

        ShareUtils.shareFile(activity, task.getExcelPath(), ShareUtils.ShareType.SHARE_TYPE_EXCEL);
    }

    @Override
    public void onImageClick() {
        // Image sharing needs no login and uses the stored image path as it is.
        ShareUtils.shareFile(activity, task.getImagePath(), ShareUtils.ShareType.SHARE_TYPE_IMAGE);
    }

    @Override
    public void onWordClick() {
        if (!LoginManager.isLoggedIn()) {
            VipActivity.start(activity);
            return;
        }

        if (isSharing) {
            return;
        }
        isSharing = true;
        // A file is generated only when there is result text and no Word path yet; otherwise the
        // stored path is shared as it is.
        if (!TextUtils.isEmpty(task.getResult()) && TextUtils.isEmpty(task.getWordPath())) {
            // On failure the empty string is stored as the Word path, so the test above still
            // passes on the next tap and generation is tried again.
            String wordPath = createWordFile(task.getResult());
            task.setWordPath(wordPath);
            TaskUtils.updateFile(task);
        }
        ShareUtils.shareFile(activity, task.getWordPath(), ShareUtils.ShareType.SHARE_TYPE_WORD);
        isSharing = false;
    }

    @Override
    public void onTextClick() {
        // Shares the result string itself, with no file and no login check.
        ShareUtils.shareText(activity, task.getResult());
    }

    @Override
    public void onTxtClick() {
        if (isSharing) {
            return;
        }
        isSharing = true;
        // The .txt file is written once, from the result text, into the .txt directory under a
        // name taken from the current time in milliseconds.
        if (!TextUtils.isEmpty(task.getResult()) && TextUtils.isEmpty(task.getTxtPath())) {
            String txtPath = AppUtils.getTxtDir() + File.separator + System.currentTimeMillis() + ".txt";
            boolean result = FileUtil.writeStringToFile(task.getResult(), txtPath);
            // If the write fails, no path is stored, and the check below shows a toast instead of
            // sharing.
            if (result) {
                task.setTxtPath(txtPath);
                TaskUtils.updateFile(task);
            }
        }

        if (!TextUtils.isEmpty(task.getTxtPath())) {
            ShareUtils.shareFile(activity, task.getTxtPath(), ShareUtils.ShareType.SHARE_TYPE_TXT);
        } else {
            ToastUtils.showMessage("txt保存失败");
        }
        isSharing = false;
    }

    @OnClick({R.id.output_choose_iv_close})
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.output_choose_iv_close:
                dismiss();
                break;
        }
    }

}
