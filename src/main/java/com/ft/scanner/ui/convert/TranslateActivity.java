/*
 * Shows text passed in by intent, translates it through a remote translate request, and lets the
 * user edit, re-translate, export or save the result. initData fills the source field and starts a
 * translation with the default languages (auto-detect to en). translate reads the source field,
 * shows a loading message and subscribes, and the success handler writes the result and builds a
 * Task from it. The language pickers answer through onActivityResult and replace sourceLanguage or
 * targetLanguage, which only the next re-translation uses. The task field is shared by the success
 * path, the output dialog and the save action.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.bean.request.AliTranslateRequest;
import com.ft.scanner.bean.response.AliTranslateResult;
import com.ft.scanner.bean.response.LanguageBean;
import com.ft.scanner.dialog.OutputChooseDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import app.core.base.ViewRef;
import app.ui.toast.ActivityUtils;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.api.ScanApi;
import app.model.banner.TextHolder;
import app.ui.ad.RewardVideoActivity;
import app.files.AppUtils;
import app.net.ApiManager;
import app.shared.net.result.ResultTransformer;
import app.files.SchedulerTransformer;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loading helpers, addDisposable and runAfterAd are called here without being defined in this
 * class, so they come from RewardVideoActivity or above.
 */
public class TranslateActivity extends RewardVideoActivity {
    @BindView(R.id.tv_des)
    public TextView tvDes;
    @BindView(R.id.toolbar)
    public TitleBar titleBar;
    @BindView(R.id.title_bar_layout_right_extras)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.tv_translate)
    public TextView tvTranslate;
    @BindView(R.id.tv_language_origin)
    public TextView tvLanguageOrigin;
    @BindView(R.id.iv_translate)
    public ImageView ivTranslate;
    @BindView(R.id.tv_language_result)
    public TextView tvLanguageResult;
    @BindView(R.id.layout_type)
    public ConstraintLayout layoutType;
    @BindView(R.id.tv_origin_data)
    public EditText tvOriginData;
    @BindView(R.id.origin_text_layout)
    public ScrollView originTextLayout;
    @BindView(R.id.tv_result_data)
    public EditText tvResultData;
    @BindView(R.id.result_text_layout)
    public ScrollView resultTextLayout;
    @BindView(R.id.pic2text_layout_re_rec)
    public LinearLayout pic2textLayoutReRec;
    @BindView(R.id.pic2text_layout_edit)
    public LinearLayout pic2textLayoutEdit;
    @BindView(R.id.pic2text_layout_save)
    public LinearLayout pic2textLayoutSave;
    @BindView(R.id.pic2text_layout_output)
    public LinearLayout pic2textLayoutOutput;
    @BindView(R.id.pic2text_layout_bottom)
    public LinearLayout pic2textLayoutBottom;
    @BindView(R.id.container)
    public ConstraintLayout container;
    /**
     * Set from the intent in initData, then re-read from tvOriginData on each translate call, so
     * edits to the source field are what gets sent.
     */
    private String originText;
    /**
     * Null until a translation succeeds or the output action builds one; each buildResultTask call
     * replaces it with a new instance.
     */
    private Task task;
    /**
     * Defaults used until a picker returns: target code en, source code auto.
     */
    private LanguageBean targetLanguage = new LanguageBean("英文", "English", "en");
    private LanguageBean sourceLanguage = new LanguageBean("智能检测", "auto", "auto");
    /**
     * From the imgPath extra; may be null, and is copied into every Task built here.
     */
    private String imagePath;
    /**
     * Shared by both pickers; the isTargetType extra in the result tells which one answered.
     */
    public static final int REQUEST_CODE_LANGUAGE = 5005;

    @Override
    public void bindPresenters(List<ViewRef> list) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_translate;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Set before super.onCreate so the mode is in place when the window content is created;
        // pan keeps the focused field visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(bundle);
    }

    @Override
    public void initData() {
        super.initData();
        tvDes.setText("返回");
        titleBar.bindActivity(this);
        titleBar.setTitle("翻译");
        Intent intent = getIntent();
        originText = intent.getStringExtra("originData");
        imagePath = intent.getStringExtra("imgPath");
        // An absent or empty originData extra falls back to fixed placeholder text, so the first
        // request still has something to translate.
        if (TextUtils.isEmpty(originText)) {
            originText = "测试数据";
        }
        tvOriginData.setText(originText);
        // The first translation starts as soon as the data is loaded, using auto to en.
        translate(sourceLanguage.getCode(), targetLanguage.getCode());
    }

    /**
     * 开始翻译
     */
    private void translateWithSelectedLanguages() {
        // Reads the current language fields, so a choice made in a picker takes effect here rather
        // than in onActivityResult.
        translate(sourceLanguage.getCode(), targetLanguage.getCode());
    }

    /**
     * Builds the task after writing the field because buildResultTask reads its result from
     * tvResultData, so the stored result matches what is shown. Both fields are then locked until
     * the edit action unlocks them.
     */
    private void onTranslateSuccess(AliTranslateResult result) throws Exception {
        hideLoading();
        dismissLoading();
        tvResultData.setText(result.getTranslated());
        buildResultTask();
        setInputEnabled(false);
    }

    /**
     * No task is built on failure, so task can stay null; the output case below covers that.
     */
    private void onTranslateError(Throwable throwable) throws Exception {
        hideLoading();
        dismissLoading();
        ToastUtils.showMessage(throwable.getMessage());
        setInputEnabled(false);
    }

    /**
     * Toggles both text fields together; the edit action is the only caller in this class that
     * passes true.
     */
    private void setInputEnabled(boolean enable) {
        tvOriginData.setEnabled(enable);
        tvResultData.setEnabled(enable);
    }

    private void showOutputChooseDialog() {
        // The output case makes sure task is non-null and up to date before this runs.
        OutputChooseDialog dialog = new OutputChooseDialog(this, task);
        dialog.show();
    }

    /**
     * Extra keys must match the ones read in initData; either value may be null.
     */
    public static void start(Context context, String imagePath, String originText) {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("originData", originText);
        intent.putExtra("imgPath", imagePath);
        context.startActivity(intent);
    }

    /**
     * Each call makes a new Task from the current result field; createDate and the file name share
     * one timeMillis, so they always agree.
     */
    public Task buildResultTask() {
        task = new Task();
        long timeMillis = System.currentTimeMillis();
        task.setCreateDate(timeMillis);
        task.setImagePath(imagePath);
        task.setTaskStatus(2);
        task.setTaskType(6);
        task.setTaskName(AppUtils.buildFileName(timeMillis, 6));
        task.setResult(tvResultData.getText().toString());
        return task;
    }

    public void translate(String from, String to) {
        // Shown before the request; both handlers hide and dismiss it.
        showLoadingWithMessage("正在翻译中");
        originText = tvOriginData.getText().toString();
        // The request goes through ResultTransformer and then SchedulerTransformer before
        // subscribing, and the subscription is registered with addDisposable.
        addDisposable(
                ApiManager.createService(ScanApi.class).translate(new AliTranslateRequest(originText, from, to))
                        .compose(ResultTransformer.create())
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribe(this::onTranslateSuccess,
                                this::onTranslateError));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results that carry data and RESULT_OK are handled; a cancelled picker leaves
        // both languages unchanged.
        if (data != null && requestCode == REQUEST_CODE_LANGUAGE && resultCode == RESULT_OK) {
            LanguageBean language = (LanguageBean) data.getSerializableExtra("language");
            // Defaults to false, so a result without this extra updates the source language.
            boolean isTargetType = data.getBooleanExtra("isTargetType", false);
            if (isTargetType) {
                targetLanguage = language;
                // Label and analytics event use the Chinese name; no translation starts here.
                tvLanguageResult.setText("目标语言" + "-" + language.getChineseName());
                StatisticsUtils.logEventWithParam(ContextHolder.getContext(), "translate_choosen_result_language", "language_type", language.getChineseName());
            } else {
                sourceLanguage = language;
                tvLanguageOrigin.setText("源语言" + "-" + language.getChineseName());
                StatisticsUtils.logEventWithParam(ContextHolder.getContext(), "translate_choosen_origin_language", "language_type", language.getChineseName());
            }
        }
    }

    @OnClick({R.id.tv_language_result, R.id.tv_language_origin, R.id.pic2text_layout_output, R.id.pic2text_layout_re_rec, R.id.pic2text_layout_save, R.id.pic2text_layout_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_language_result:
                // true asks the picker for the target language, false (below) for the source.
                LanguageChoseActivity.start(this, REQUEST_CODE_LANGUAGE, true);
                break;
            case R.id.tv_language_origin:
                LanguageChoseActivity.start(this, REQUEST_CODE_LANGUAGE, false);
                break;
            case R.id.pic2text_layout_output:
                // Copies any edits into task before the output dialog reads it. A failed first
                // translation leaves no task, so one is built from the fields here.
                if (task == null) {
                    buildResultTask();
                }
                task.setResult(tvResultData.getText().toString());
                showOutputChooseDialog();
                StatisticsUtils.logEvent(ContextHolder.getContext(), "translate_save_export");
                break;
            case R.id.pic2text_layout_re_rec:
                // Re-translation is handed to runAfterAd and uses whatever languages are currently
                // selected.
                runAfterAd(this::translateWithSelectedLanguages);
                StatisticsUtils.logEvent(ContextHolder.getContext(), "translate_again_click");
                break;
            case R.id.pic2text_layout_edit:
                // Unlocks both fields, but focus and keyboard go to the result field.
                setInputEnabled(true);
                tvResultData.requestFocus();
                ActivityUtils.showKeyboard(this, tvResultData);
                StatisticsUtils.logEvent(ContextHolder.getContext(), "translate_edit_click");
                break;
            case R.id.pic2text_layout_save:
                // Builds a fresh Task from the result field, so edits are saved, then posts a
                // TextHolder event and opens MainActivity.
                TaskUtils.addFile(buildResultTask());
                StatisticsUtils.logEvent(ContextHolder.getContext(), "translate_save_click");
                EventBus.getDefault().post(new TextHolder("保存成功"));
                MainActivity.launch(this);
                break;
        }
    }
}
