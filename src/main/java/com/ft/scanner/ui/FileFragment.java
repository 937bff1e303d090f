/*
 * Fragment form of the task list, showing saved tasks with search, pull-to-refresh, an empty-state
 * link to the camera and an options dialog for rename, share and delete. initViews sets up the
 * list, refresh listener, empty tips and search box, while initData creates TaskAdapter, loads the
 * tasks and registers for FileChangedEvent. loadFiles reads all tasks from TaskUtils, toggles the
 * empty layout and hands the list to the adapter; it runs after the adapter is created, on a pull,
 * on resumes after the first and on each FileChangedEvent. Dialogs are built on the fragment's
 * context or host activity.
 */
package com.ft.scanner.ui;

import android.annotation.SuppressLint;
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

import com.ft.scanner.R;
import com.ft.scanner.adapter.TaskAdapter;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.FileOperateDialog;
import com.ft.scanner.dialog.OutputDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.camera.CameraActivity;

import app.core.base.BaseFragment;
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
public class FileFragment extends BaseFragment implements FileOperateDialog.OperateListener {

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static FileFragment newInstance() {
        return new FileFragment();
    }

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
     * Skips the reload on the first onResume, leaving the first load to initData.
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
    public void initData() {

        taskAdapter = new TaskAdapter(getActivity());

        taskAdapter.setOptionClickListener(this::showOperateDialog);

        recycler.setAdapter(taskAdapter);
        // Loads only after the adapter is set, since loadFiles writes into it.
        loadFiles();

        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View rootView) {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefresh.setOnRefreshListener(this::loadFiles);

        String tips = getContext().getResources().getString(R.string.file_empty_tips);
        // The span covers the whole tips string, so any tap on it opens the camera from the host
        // activity with argument 1; LinkMovementMethod below is what routes taps to the span.
        int end = tips.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CameraActivity.startCamera(requireActivity(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#2878FF"));

            }
        };
        SpannableString spannableString = new SpannableString(tips);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end join the span, but not text
        // inserted at the start.
        spannableString.setSpan(clickableSpan, 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvEmpty.setText(spannableString);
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
                // Each edit filters by the full current text; taskAdapter is created in initData,
                // so this assumes initData has run before the user types.
                searchKeyword = s.toString();
                taskAdapter.filter(searchKeyword);
            }
        });
    }


    /**
     * Delivered on the main thread, since loadFiles changes views; events posted by this
     * fragment's own rename and delete also land here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(FileChangedEvent event) {
        loadFiles();
    }

    @Override
    public void initListeners(View view) {
    }

    private void loadFiles() {
        lastRefreshTime = System.currentTimeMillis();
        tasks = TaskUtils.getAllFiles();
        // Null and empty lists both show the empty layout; the adapter receives the list either
        // way.
        if (tasks == null || tasks.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }

        taskAdapter.setItems(tasks);
        // Clears the spinner whether a pull or onResume started it.
        swipeRefresh.setRefreshing(false);
    }


    private void showOperateDialog(Task task) {
        FileOperateDialog dialog = new FileOperateDialog(getContext(), task);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onRename(Task task) {
        // On confirm the task is renamed in place, saved, redrawn in its row and announced, which
        // reloads the list through onRefreshEvent.
        RenameDialog renameDialog = new RenameDialog(requireContext(), task.getTaskName());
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
        // Share is refused with a toast when the task's result text is null or empty.
        if (TextUtils.isEmpty(task.getResult())) {
            ToastUtils.showMessage("尚未有转写结果");
            return;
        }
        OutputDialog outputDialog = new OutputDialog(requireActivity());
        outputDialog.setTask(task);
        outputDialog.show();
    }

    @Override
    public void onDelete(Task task) {
        DeleteDialog deleteDialog = new DeleteDialog(requireContext(), task.getTaskName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the stored record and the row, then deletes the files at the task's four
                // paths.
                TaskUtils.delete(task);
                taskAdapter.removeItem(task);
                FileUtil.deleteFile(task.getTxtPath());
                FileUtil.deleteFile(task.getPdfPath());
                FileUtil.deleteFile(task.getWordPath());
                FileUtil.deleteFile(task.getImagePath());
                // The empty layout follows the adapter's remaining items until the posted event
                // reloads everything.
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
        // Later resumes show the spinner and reload to pick up changes made elsewhere; loadFiles
        // hides the spinner again.
        if (firstResume) {
            firstResume = false;
        } else {
            swipeRefresh.setRefreshing(true);
            loadFiles();
        }
    }
}
