/*
 * Opens a saved table task passed as an Intent extra and lets the user switch between its picture
 * and its Excel file. initData reads the task, fills the title, loads the picture with Glide and
 * opens the Excel file through DocumentReaderActivity.openFile. It then attaches the radio
 * listener, which swaps the visible content and its toolbar. The toolbar actions crop the picture
 * again, jump to the Excel view, or export the task through the output dialog.
 */
package com.ft.scanner.ui.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.ui.DocumentReaderActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.widget.ZoomImageView;
import com.tencent.smtt.sdk.TbsReaderView;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.core.scan.crop.data.CropBitmapHolder;
import app.files.LoginManager;
import app.ui.toast.ToastUtils;

import java.util.List;

/**
 * Shows a saved table task and switches between its picture and its Excel file, each with its own
 * toolbar.
 */
@SuppressLint("NonConstantResourceId")
public class Pic2ExcelDetailActivity extends BaseFragmentActivity {

    private static final String KEY_DATA = "params_data";

    /**
     * Holds the X5 reader added by openFile; it is visible only while the Excel radio is checked.
     */
    @BindView(R.id.pic2excel_detail_layout_excel)
    public ConstraintLayout layoutContainer;
    @BindView(R.id.pic2excel_detail_titlebar)
    public LinearLayout titlebar;
    @BindView(R.id.pic2excel_detail_tv_title)
    public TextView tvTitle;
    @BindView(R.id.pic2excel_detail_rb_img)
    public RadioButton rbImg;
    @BindView(R.id.pic2excel_detail_rb_excel)
    public RadioButton rbExcel;
    @BindView(R.id.pic2excel_detail_rg_switch)
    public RadioGroup rgSwitch;
    @BindView(R.id.pic2excel_detail_iv_img)
    public ZoomImageView ivImg;
    @BindView(R.id.pic2excel_detail_layout_resize)
    public LinearLayout layoutResize;
    @BindView(R.id.pic2excel_detail_layout_rec)
    public LinearLayout layoutRec;
    @BindView(R.id.pic2excel_detail_layout_img_operations)
    public LinearLayout layoutImgOperations;
    @BindView(R.id.pic2excel_detail_layout_text_operations)
    public ConstraintLayout layoutTextOperations;
    @BindView(R.id.pic2excel_detail_tv_x5_status)
    public TextView tvX5Status;

    /**
     * Read from the Intent, so it is a copy of the stored task, not the instance TaskUtils holds.
     */
    private Task task;
    /**
     * Null when X5 was loading or when initData ended early.
     */
    private TbsReaderView readerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2excel_detail;
    }

    @Override
    public void bindPresenters(List<ViewRef> refs) {

    }

    /**
     * Only the two radio ids change visibility; any other id leaves the screen as it is.
     */
    private void onSwitchChanged(RadioGroup group, int checkedId) {
        // Each case flips both the content and its toolbar, so exactly one pair shows.
        switch (checkedId) {
            case R.id.pic2excel_detail_rb_img:
                ivImg.setVisibility(View.VISIBLE);
                layoutContainer.setVisibility(View.GONE);
                layoutImgOperations.setVisibility(View.VISIBLE);
                layoutTextOperations.setVisibility(View.GONE);
                break;
            case R.id.pic2excel_detail_rb_excel:
                ivImg.setVisibility(View.GONE);
                layoutContainer.setVisibility(View.VISIBLE);
                layoutImgOperations.setVisibility(View.GONE);
                layoutTextOperations.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The task travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void start(Context context, Task task) {
        Intent intent = new Intent(context, Pic2ExcelDetailActivity.class);
        intent.putExtra(KEY_DATA, task);
        context.startActivity(intent);
    }

    @OnClick({R.id.pic2excel_detail_titlebar, R.id.pic2excel_detail_layout_resize,
            R.id.pic2excel_detail_layout_rec, R.id.pic2excel_detail_layout_output})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic2excel_detail_titlebar:
                // The whole title bar acts as the back button.
                finish();
                break;
            case R.id.pic2excel_detail_layout_resize:
                // 裁剪图片
                CropBitmapHolder.sourceBitmap = BitmapFactory.decodeFile(task.getImagePath());
                // Cropping starts only for a logged-in user; otherwise the login screen opens and
                // no crop starts.
                if (LoginManager.isLogin()) {
                    ImageCropActivity.start(this, task.getTaskType());
                } else {
                    LoginActivity.start(this);
                }
                break;
            // No new recognition runs here: after 1000 ms the loading view hides and the Excel tab
            // is selected, showing the stored result.
            case R.id.pic2excel_detail_layout_rec:
                showLoading();
                // Posted through ivImg, so it runs on the main thread. Checking the Excel radio
                // calls onSwitchChanged through the listener set in initData.
                ivImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        rgSwitch.check(R.id.pic2excel_detail_rb_excel);
                    }
                }, 1000);
                break;
            case R.id.pic2excel_detail_layout_output:
                // Export uses the task as received, whether or not any crop was done.
                new OutputChooseDialog(this, task).show();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        task = (Task) intent.getSerializableExtra(KEY_DATA);
        // A missing or unreadable extra ends the screen with a message, before any view is filled.
        if (task == null) {
            ToastUtils.showMessage("文件已损坏");
            finish();
            return;
        }
        tvTitle.setText(task.getTaskName());
        // Glide loads the picture from its file path into the zoomable view.
        Glide.with(this).load(task.getImagePath()).into(ivImg);
        readerView = DocumentReaderActivity.openFile(this, layoutContainer, tvX5Status, task.getExcelPath());
        // The listener is set last, so the layout's initial checked state triggers nothing; the
        // first switch comes from the user or from the rec action.
        rgSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    @Override
    public void onDestroy() {
        // The reader is stopped before the base class unbinds the views.
        if (readerView != null) {
            // Skipped when initData returned early or X5 was loading, because readerView is null
            // then.
            readerView.onStop();
        }
        super.onDestroy();
    }
}
