/*
 * Activity that lists the app's saved tasks and lets the user search, refresh, rename, share and
 * delete them. loadFiles reads every task from TaskUtils, shows or hides the empty layout and
 * hands the list to TaskAdapter. It runs at the end of initData, on pull-to-refresh, on each
 * resume after the first, and on every FileChangedEvent from EventBus. Rename and delete change
 * the row directly and then post FileChangedEvent, which reaches this activity too and reloads the
 * whole list. Typing in the search box filters the adapter's items by the current text.
 */
package com.ft.scanner.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.adapter.TaskAdapter;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.FileOperateDialog;
import com.ft.scanner.dialog.OutputDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.camera.CameraActivity;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.ui.toast.ToastUtils;
import app.dialog.DeleteDialog;
import app.dialog.RenameDialog;
import app.model.banner.FileChangedEvent;
import app.files.FileUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件库模块
 */
@SuppressLint("NonConstantResourceId")
public class FileActivity extends BaseFragmentActivity implements FileOperateDialog.OperateListener {

    @BindView(R.id.file_title_bar)
    public TitleBar titleBar;

    @BindView(R.id.file_recycler)
    public RecyclerView recycler;

    @BindView(R.id.file_layout_empty)
    public ConstraintLayout layoutEmpty;
    @BindView(R.id.file_swipe_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.file_tv_empty_tips)
    public TextView tvEmpty;

    @BindView(R.id.file_et_search)
    public EditText etSearch;

    /**
     * Lets the first onResume pass without reloading, since initData has just loaded the list.
     */
    private boolean firstResume = true;

    private List<Task> tasks;

    private TaskAdapter taskAdapter;

    private long lastRefreshTime = 0L;

    private String searchKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {


    }

    @Override
    public void initData() {
        titleBar.bindActivity(this);
        titleBar.setTitle("文件库");
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // loadFiles ends by clearing the refresh spinner, so a pull needs nothing more to stop it.
        swipeRefresh.setOnRefreshListener(this::loadFiles);

        String tips = getResources().getString(R.string.file_empty_tips);
        // The clickable span runs from 0 to the string's full length, so a tap anywhere on the
        // empty-state tips opens the camera with argument 1.
        int end = tips.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CameraActivity.startCamera(FileActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#2878FF"));

            }
        };
        SpannableString spannableString = new SpannableString(tips);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end would join the span while text
        // at the start would not.
        spannableString.setSpan(clickableSpan, 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvEmpty.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, including down to an empty string; taskAdapter is
                // assigned further down in initData, so this relies on no edit arriving before
                // that line has run.
                searchKeyword = s.toString();
                taskAdapter.filter(searchKeyword);
            }
        });

        taskAdapter = new TaskAdapter(this);

        taskAdapter.setOptionClickListener(this::showOperateDialog);

        recycler.setAdapter(taskAdapter);
        loadFiles();

        // Registration comes after the adapter exists, since each event goes straight to
        // loadFiles.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread because loadFiles touches views; it also receives the events this
     * activity posts after a rename or delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(FileChangedEvent event) {
        loadFiles();
    }

    private void loadFiles() {
        lastRefreshTime = System.currentTimeMillis();
        tasks = TaskUtils.getAllFiles();
        // A null or empty result shows the empty layout; the list is handed to the adapter either
        // way.
        if (tasks == null || tasks.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }

        taskAdapter.setItems(tasks);
        swipeRefresh.setRefreshing(false);
    }


    private void showOperateDialog(Task task) {
        FileOperateDialog dialog = new FileOperateDialog(this, task);
        dialog.setListener(this);
        dialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onRename(Task task) {
        // The dialog opens with the current name; on confirm the task object is changed in place,
        // saved through TaskUtils, redrawn in its row and announced with FileChangedEvent, which
        // then reloads the list.
        RenameDialog renameDialog = new RenameDialog(this, task.getTaskName());
        renameDialog.setRenameListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String text) {

                task.setTaskName(text);
                TaskUtils.updateFile(task);
                taskAdapter.updateItem(task);
                EventBus.getDefault().post(new FileChangedEvent());
            }
        });
        renameDialog.show();
    }

    @Override
    public void onShare(Task task) {
        // Sharing needs a non-empty result text; null or an empty string shows a toast and no
        // dialog.
        if (TextUtils.isEmpty(task.getResult())) {
            ToastUtils.showMessage("尚未有转写结果");
            return;
        }
        OutputDialog outputDialog = new OutputDialog(this);
        outputDialog.setTask(task);
        outputDialog.show();
    }

    @Override
    public void onDelete(Task task) {
        DeleteDialog deleteDialog = new DeleteDialog(this, task.getTaskName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored record and the row first, then deletes the files at the four
                // paths the task returns.
                TaskUtils.delete(task);
                taskAdapter.removeItem(task);
                FileUtil.deleteFile(task.getTxtPath());
                FileUtil.deleteFile(task.getPdfPath());
                FileUtil.deleteFile(task.getWordPath());
                FileUtil.deleteFile(task.getImagePath());
                // The empty layout is set from the adapter's remaining items here, before the
                // posted event triggers a full reload.
                if (taskAdapter.getItems() == null || taskAdapter.getItems().size() == 0) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    layoutEmpty.setVisibility(View.GONE);
                }

                EventBus.getDefault().post(new FileChangedEvent());

            }
        });
        deleteDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each later resume shows the spinner and reloads, picking up changes made while another
        // screen was in front; loadFiles then hides the spinner.
        if (firstResume) {
            firstResume = false;
        } else {
            swipeRefresh.setRefreshing(true);
            loadFiles();
        }
    }
}
