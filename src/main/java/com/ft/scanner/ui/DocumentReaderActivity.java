/*
 * Opens a file path passed in an Intent in an embedded X5 reader, with the title taken from the
 * same Intent. openFile is shared with the Excel screens: it either shows a waiting text or adds a
 * reader to the given container and opens the file. Each screen keeps the returned reader so that
 * onDestroy can stop it.
 */
package com.ft.scanner.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.App;
import com.ft.scanner.R;
import com.tencent.smtt.sdk.TbsReaderView;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.files.FileUtil;
import app.ui.toast.ToastUtils;

import java.util.List;

/**
 * Reads a PDF or Word file in X5's document reader, with the file's title in the title bar.
 */
@SuppressLint("NonConstantResourceId")
public class DocumentReaderActivity extends BaseFragmentActivity {

    /**
     * Extra keys used only by start and initData here; the two must match.
     */
    private static final String KEY_PATH = "params_path";
    private static final String KEY_TITLE = "params_title";

    @BindView(R.id.back)
    public TitleBar back;
    @BindView(R.id.layout_container)
    public ConstraintLayout layoutContainer;
    @BindView(R.id.document_tv_x5_status)
    public TextView tvX5Status;

    /**
     * Null if X5 was loading when the screen opened; in that case nothing is stopped in onDestroy.
     */
    private TbsReaderView readerView;

    public static void start(Context context, String filePath, String title) {
        Intent intent = new Intent(context, DocumentReaderActivity.class);
        intent.putExtra(KEY_PATH, filePath);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_document_reader;
    }

    @Override
    public void bindPresenters(List<ViewRef> refs) {

    }

    /**
     * While X5's core is still loading only the status text shows and null comes back; otherwise
     * the reader fills the container, opens the file and is returned, to be stopped in onDestroy.
     * The Excel screens show their files through this too.
     */
    public static TbsReaderView openFile(Activity activity, ViewGroup container, TextView tvX5Status, String filePath) {
        // This single read of App.x5Loading decides the outcome; nothing here reopens the file
        // once loading ends.
        if (App.x5Loading) {
            tvX5Status.setVisibility(View.VISIBLE);
            return null;
        }
        tvX5Status.setVisibility(View.GONE);
        // The reader's callback ignores every action.
        TbsReaderView readerView = new TbsReaderView(activity, (actionType, args, result) -> {
        });
        container.addView(readerView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
        // The app's cache dir serves as the reader's temp folder.
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, activity.getCacheDir().getPath());
        // preOpen takes the extension without its dot, e.g. "pdf", "doc" or "xls".
        String ext = FileUtil.getFileExtension(filePath);
        // substring(1) drops the first character of the returned extension; a null extension gives
        // "" as the type.
        if (readerView.preOpen(ext == null ? "" : ext.substring(1), false)) {
            readerView.openFile(bundle);
        } else {
            // The reader is still returned after a failed preOpen, so the caller stops it in
            // onDestroy all the same.
            ToastUtils.showMessage("文件打开失败");
        }
        return readerView;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        back.setTitle(intent.getStringExtra(KEY_TITLE));
        back.bindActivity(this);
        readerView = openFile(this, layoutContainer, tvX5Status, intent.getStringExtra(KEY_PATH));
    }

    @Override
    public void onDestroy() {
        // The reader is stopped before the base class unbinds the views.
        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroy();
    }
}
