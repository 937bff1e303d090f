/*
 * Shows a photo next to the text recognized from it, and lets the user edit, rename, save or
 * export that text. launch packs the image path and text into the intent, and initData reads them
 * back. initData also sets a time-based default name and builds a Task, which the save and export
 * clicks later refresh from the current title and text box. The editing flag drives focus, the
 * keyboard and whether the image area is shown. The re-recognize click shows loading and posts a
 * reusable runnable that onDestroy cancels.
 */
package com.ft.scanner.ui.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import app.core.base.ViewRef;
import app.ui.toast.ActivityUtils;
import app.core.ContextHolder;
import app.ui.toast.DensityUtils;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.ui.ad.RewardVideoActivity;
import app.dialog.RenameDialog;
import app.model.banner.TextHolder;
import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍图识字
 */
@SuppressLint("NonConstantResourceId")
public class Pic2TextActivity extends RewardVideoActivity {

    /**
     * Intent extra keys written by launch and read back in initData, so both sides must use the
     * same constant.
     */
    private static final String KEY_PATH = "params_path";
    private static final String KEY_TEXT = "params_text";

    @BindView(R.id.pic2text_title_bar)
    public TitleBar titleBar;
    @BindView(R.id.pic2text_iv_crop)
    public ImageView ivCrop;
    @BindView(R.id.pic2text_iv_expand)
    public ImageView ivExpand;
    @BindView(R.id.pic2text_et)
    public EditText etResult;
    @BindView(R.id.pic2text_layout_re_rec)
    public LinearLayout pic2textLayoutReRec;
    @BindView(R.id.pic2text_layout_edit)
    public LinearLayout pic2textLayoutEdit;
    @BindView(R.id.pic2text_layout_crop)
    public FrameLayout layoutCrop;
    @BindView(R.id.pic2text_layout_save)
    public LinearLayout pic2textLayoutSave;
    @BindView(R.id.pic2text_layout_output)
    public LinearLayout pic2textLayoutOutput;

    /**
     * True while the result box is in edit mode. Only setEditing changes it, and taps on the
     * expand arrow or the edit button flip it.
     */
    private boolean editing = false;

    /**
     * Built in initData only after the image path check passes. The save and export clicks
     * overwrite its fields from the screen before using it.
     */
    private Task task;
    private String taskName;
    private String imagePath;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH点mm分", Locale.getDefault());
    /**
     * Captured when the activity object is created, so the default name and the first createDate
     * reflect that moment, not when initData runs.
     */
    private long createTime = System.currentTimeMillis();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2text;
    }

    @Override
    public void bindPresenters(List<ViewRef> refs) {
    }

    /**
     * Appends an edit icon to the title bar's menu area, with 15 dp converted to pixels as padding
     * on each side. Tapping the icon opens the rename dialog.
     */
    private void addRenameButton() {
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.icon_edit_name);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setAdjustViewBounds(true);
        int padding = DensityUtils.dp2px(15);
        view.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(this::showRenameDialog);
        titleBar.addMenuView(view, lp);
    }

    /**
     * Enabling moves the cursor to the end of the text before requesting focus and showing the
     * keyboard. Disabling also drops focusability, so a tap cannot bring the keyboard back.
     */
    private void setEditable(final boolean editable) {
        if (editable) {
            etResult.setFocusable(true);
            etResult.setFocusableInTouchMode(true);
            etResult.setSelection(etResult.getText().length());
            etResult.requestFocus();
            ActivityUtils.showSoftInput(this);
        } else {
            etResult.setFocusable(false);
            etResult.setFocusableInTouchMode(false);
            etResult.clearFocus();
            ActivityUtils.hideSoftInput(this);
        }
    }

    /**
     * Example: with editing false, a tap calls setEditing(true), which hides the image area and
     * rotates the arrow to -90; the next tap shows the image again and rotates the arrow to 90.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        setEditable(editing);
        if (editing) {
            layoutCrop.setVisibility(View.GONE);
            ivExpand.setRotation(-90);
        } else {
            layoutCrop.setVisibility(View.VISIBLE);
            ivExpand.setRotation(90);
        }
    }


    /**
     * Serves as the rename dialog's callback and keeps the field and the shown title in step, so a
     * later save uses the new name.
     */
    private void setTaskName(String taskName) {
        this.taskName = taskName;
        titleBar.setTitle(taskName);
    }

    private void showRenameDialog(View view) {
        RenameDialog dialog = new RenameDialog(this, taskName);
        dialog.setRenameListener(this::setTaskName);
        dialog.show();
        StatisticsUtils.onEvent(ContextHolder.getContext(), "pic_to_text_rename");
    }

    /**
     * The dialog gets the task object itself, so its result must already hold the current text;
     * the export click sets it just before calling this.
     */
    private void showOutputDialog() {
        OutputChooseDialog outputDialog = new OutputChooseDialog(this, task);
        outputDialog.show();
    }

    public static void launch(Context context, String imgPath, String result) {
        Intent intent = new Intent(context, Pic2TextActivity.class);
        intent.putExtra(KEY_PATH, imgPath);
        intent.putExtra(KEY_TEXT, result);
        context.startActivity(intent);
    }

    @OnClick({R.id.pic2text_iv_expand, R.id.pic2text_layout_re_rec, R.id.pic2text_layout_edit, R.id.pic2text_layout_save,
            R.id.pic2text_layout_output})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic2text_iv_expand:
            case R.id.pic2text_layout_edit:
                // 编辑
                setEditing(!editing);
                StatisticsUtils.onEvent(ContextHolder.getContext(), "pic__to_text_edit_click");
                break;
            // Shows loading, then after 1000 ms runs recognizeAgain, which only hides it. The
            // runnable is created once and reused, so onDestroy can cancel it by reference.
            case R.id.pic2text_layout_re_rec:
                showLoading();
                if (refreshRunnable == null) {
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            recognizeAgain(Pic2TextActivity.this);
                        }
                    };
                }
                pic2textLayoutReRec.postDelayed(refreshRunnable, 1000);
                StatisticsUtils.onEvent(ContextHolder.getContext(), "pic_to_text_check_again_click");
                break;
            case R.id.pic2text_layout_save:
                // Refreshes the task from the screen: the creation time becomes now, the name may
                // have been renamed, and the result comes from the possibly edited text box.
                // Status and type repeat the values set in initData.
                task.setCreateDate(System.currentTimeMillis());
                task.setImagePath(imagePath);
                task.setTaskStatus(2);
                task.setTaskType(1);
                task.setTaskName(taskName);
                task.setResult(etResult.getText().toString());
                TaskUtils.addFile(task);
                // After storing, an event carrying the success message goes out on the default
                // EventBus, and then the main screen opens.
                EventBus.getDefault().post(new TextHolder("保存成功"));
                MainActivity.launch(this);
                StatisticsUtils.onEvent(ContextHolder.getContext(), "pic_to_text_save_click");
                break;
            case R.id.pic2text_layout_output:
                task.setResult(etResult.getText().toString());
                showOutputDialog();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "pic_to_text_export_click");
                break;
        }
    }


    public static void recognizeAgain(final Pic2TextActivity activity) {
        activity.hideLoading();
    }

    private Runnable refreshRunnable;

    @Override
    public void onDestroy() {
        // Drops any still-pending re-recognition post so it does not run after the activity is
        // gone.
        if (refreshRunnable != null)
            pic2textLayoutReRec.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // The default name is createTime formatted as year, month, day, hour and minute, followed
        // by a fixed suffix. It stays in the title until renamed.
        taskName = dateFormat.format(new Date(this.createTime)) + "拍图识字";
        titleBar.setTitle(taskName);
        titleBar.bindActivity(this);
        addRenameButton();
        imagePath = getIntent().getStringExtra(KEY_PATH);
        // Without an image path the screen closes and returns before the task is built, leaving
        // task null.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showMessage("图片获取异常，请重试");
            finish();
            return;
        }
        String result = getIntent().getStringExtra(KEY_TEXT);
        // An absent or empty text extra shows an empty box, but the task still stores the raw
        // extra, which may be null.
        if (TextUtils.isEmpty(result)) {
            etResult.setText("");
        } else {
            etResult.setText(result);
        }

        task = new Task();
        task.setCreateDate(this.createTime);
        task.setImagePath(imagePath);
        task.setTaskStatus(2);
        task.setTaskType(1);
        task.setTaskName(taskName);
        task.setResult(result);

        // 显示图片
        Glide.with(this).load(imagePath).into(ivCrop);
    }
}
