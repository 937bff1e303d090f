/*
 * Shows a saved Task with a switch between its image and its recognized text, each with its own
 * row of actions. launch puts the Task into the intent as a serializable extra; initData reads it
 * back and closes the screen if it is missing. The radio group listener swaps which view and which
 * action row are visible. The actions crop the image after a login check, re-run recognition, open
 * translation, copy the text or open the export dialog, all working on that same task.
 */
package com.ft.scanner.ui.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.documentscanner.ImageCropActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.widget.ZoomImageView;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.ui.toast.ToastUtils;
import app.core.scan.crop.data.CropBitmapHolder;
import app.files.AppUtils;
import app.files.LoginManager;
import app.files.VipManager;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class Pic2TextDetailActivity extends BaseFragmentActivity {

    /**
     * Extra key shared by launch and initData.
     */
    private static final String KEY_DATA = "params_data";

    @BindView(R.id.pic2text_detail_titlebar)
    public LinearLayout titlebar;
    @BindView(R.id.pic2text_detail_tv_title)
    public TextView tvTitle;
    @BindView(R.id.pic2text_detail_rb_img)
    public RadioButton rbImg;
    @BindView(R.id.pic2text_detail_rb_text)
    public RadioButton rbText;
    @BindView(R.id.pic2text_detail_rg_switch)
    public RadioGroup rgSwitch;
    @BindView(R.id.pic2text_detail_iv_img)
    public ZoomImageView ivImg;
    @BindView(R.id.pic2text_detail_et)
    public EditText etResult;

    @BindView(R.id.pic2text_detail_layout_resize)
    public LinearLayout layoutResize;
    @BindView(R.id.pic2text_detail_layout_rec)
    public LinearLayout layoutRec;
    @BindView(R.id.pic2text_detail_layout_img_operations)
    public LinearLayout layoutImgOperations;
    @BindView(R.id.pic2text_detail_layout_translate)
    public LinearLayout layoutTranslate;
    @BindView(R.id.pic2text_detail_layout_copy)
    public LinearLayout layoutCopy;
    @BindView(R.id.pic2text_detail_layout_word)
    public RelativeLayout layoutWord;
    @BindView(R.id.pic2text_detail_layout_text_operations)
    public LinearLayout layoutTextOperations;
    @BindView(R.id.iv_vip_label)
    public ImageView ivVipLabel;

    /**
     * Read from the intent in initData. Every action in onClick reads it, so they all rely on
     * initData having found it.
     */
    private Task task;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2text_detail;
    }

    @Override
    public void bindPresenters(List<ViewRef> refs) {

    }

    /**
     * Handles only the two radio ids. Image mode shows the zoomable image and its actions; text
     * mode shows the text box and its actions; each hides the other pair.
     */
    private void onSwitchChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.pic2text_detail_rb_img:
                ivImg.setVisibility(View.VISIBLE);
                etResult.setVisibility(View.GONE);
                layoutImgOperations.setVisibility(View.VISIBLE);
                layoutTextOperations.setVisibility(View.GONE);
                break;
            case R.id.pic2text_detail_rb_text:
                ivImg.setVisibility(View.GONE);
                etResult.setVisibility(View.VISIBLE);
                layoutImgOperations.setVisibility(View.GONE);
                layoutTextOperations.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showWordDialog() {
        OutputChooseDialog chooseDialog = new OutputChooseDialog(this, task);
        chooseDialog.show();
    }

    /**
     * The Task goes in as a Serializable extra, matching the getSerializableExtra read in
     * initData.
     */
    public static void launch(Context context, Task task) {
        Intent intent = new Intent(context, Pic2TextDetailActivity.class);
        intent.putExtra(KEY_DATA, task);
        context.startActivity(intent);
    }

    @OnClick({R.id.pic2text_detail_titlebar, R.id.pic2text_detail_layout_resize,
            R.id.pic2text_detail_layout_rec, R.id.pic2text_detail_layout_translate,
            R.id.pic2text_detail_layout_copy, R.id.pic2text_detail_layout_word})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping anywhere on the custom title bar closes the screen.
            case R.id.pic2text_detail_titlebar:
                finish();
                break;
            case R.id.pic2text_detail_layout_resize:
                // 裁剪图片
                CropBitmapHolder.sourceBitmap = BitmapFactory.decodeFile(task.getImagePath());
                if (LoginManager.isLogin()) {
                    ImageCropActivity.start(this, task.getTaskType());
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.pic2text_detail_layout_rec:
                // Shows loading for 1000 ms, then hides it and checks the text button. Through
                // onSwitchChanged, that shows the text box and its actions.
                showLoading();
                ivImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        rgSwitch.check(R.id.pic2text_detail_rb_text);
                    }
                }, 1000);
                break;
            case R.id.pic2text_detail_layout_translate:
                // 图片翻译
                TranslateActivity.start(this, task.getImagePath(), task.getResult());
                break;
            case R.id.pic2text_detail_layout_copy:
                // Copies the stored result, so edits made in the text box are not included.
                AppUtils.copyToClipboard(task.getResult());
                break;
            case R.id.pic2text_detail_layout_word:
                showWordDialog();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        task = (Task) intent.getSerializableExtra(KEY_DATA);
        // A missing extra, or one that is not a Task, shows a toast and closes the screen before
        // any view is filled.
        if (task == null) {
            ToastUtils.showMessage("文件已损坏");
            finish();
            return;
        }
        tvTitle.setText(task.getTaskName());
        Glide.with(this).load(task.getImagePath()).into(ivImg);
        etResult.setText(task.getResult());
        // The listener is attached after the views are filled, and no check call is made here, so
        // the first visible mode is whatever the layout declares.
        rgSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        // For VIP users the label is hidden but keeps its space, since INVISIBLE views still take
        // part in layout.
        if (VipManager.isVip()) {
            ivVipLabel.setVisibility(View.INVISIBLE);
        }
    }
}
