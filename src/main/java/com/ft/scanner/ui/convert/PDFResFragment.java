/*
 * Lists the PDF files found in one source folder and hands a tapped file to the hosting
 * FindPDFActivity for conversion. newInstance stores the source tab in the arguments, and
 * initViews reads it back and configures the list. initData, or a later visibility change,
 * triggers the storage permission request. Once permission is granted the folder is scanned on an
 * IO thread and the result is shown on the main thread, either as a list or as an empty state. The
 * files field is filled by showFiles and read by the click listener, which looks up the tapped
 * position in it.
 */
package com.ft.scanner.ui.convert;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.ft.scanner.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.core.base.BaseFragment;
import app.ui.toast.ToastUtils;
import app.common.core.recycler.RecyclerItemClickHelper;
import app.ui.adapter.FileListAdapter;
import app.files.PdfScanner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PDFResFragment extends BaseFragment {
    @BindView(R.id.pdf_list)
    public RecyclerView pdfList;
    @BindView(R.id.iv_state)
    public ImageView ivState;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    /**
     * Set only by showFiles, and only with a non-empty list. The adapter is built from this same
     * list, so the click listener's adapter position indexes it directly.
     */
    private List<File> files;
    /**
     * Source tab read from the "src_type" argument in initViews; scanFiles uses it to pick the
     * folder, and it stays 0 when no arguments were set.
     */
    private int srcType;

    /**
     * initData sets this and requestPermission clears it. A permission request therefore runs at
     * most once per initData, whichever of initData or setUserVisibleHint gets there first.
     */
    private boolean ready = false;


    private void setupList() {
        ((SimpleItemAnimator) pdfList.getItemAnimator()).setSupportsChangeAnimations(false);
        pdfList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerItemClickHelper.attach(pdfList)
                .setOnItemClickListener(new RecyclerItemClickHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) throws ParseException {
                        // Clicks can only arrive once showFiles has set an adapter, and that
                        // happens in the same step that assigns files, so the list is filled by
                        // the time this lookup runs.
                        File file = files.get(position);
                        // Any other host activity ignores the tap. Only FUNCTION_TYPE_TO_WORD goes
                        // to Word conversion; every other type converts the PDF to images, passed
                        // as a file Uri.
                        if (getActivity() instanceof FindPDFActivity) {
                            int type = ((FindPDFActivity) getActivity()).getType();
                            if (type == FindPDFActivity.FUNCTION_TYPE_TO_WORD) {
                                ((FindPDFActivity) getActivity()).convertFileToWord(file);
                            } else {
                                ((FindPDFActivity) getActivity()).convertPdfToImages(Uri.fromFile(file));
                            }
                        }

                    }
                });
    }

    private void showFiles(List<File> files) {
        // The scan result arrives asynchronously, so the host may already be finishing or
        // destroyed; requireContext and the views must not be used then.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (files != null && files.size() > 0) {
            this.files = files;
            FileListAdapter adapter = new FileListAdapter(requireContext(), this.files);
            pdfList.setAdapter(adapter);
            pdfList.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            tvDes.setVisibility(View.GONE);
        } else {
            // Empty or null result: only the state image and description text change, and the
            // list's visibility is left as it was.
            ivState.setImageResource(R.drawable.file_empty);
            tvDes.setText("这里空空如也~");
        }
    }

    private void scanFiles(ObservableEmitter<List<File>> emitter) throws Exception {
        List<File> allPdfs;
        // Any srcType that matches neither the WeChat nor the QQ tab falls through to the WPS
        // folder.
        if (srcType == FindPDFActivity.TAB_WECHAT) {
            allPdfs = PdfScanner.listPdfFiles(PdfScanner.WECHAT_DIR);
        } else if (srcType == FindPDFActivity.TAB_QQ) {
            allPdfs = PdfScanner.listPdfFiles(PdfScanner.QQ_DIR);
        } else {
            allPdfs = PdfScanner.listPdfFiles(PdfScanner.WPS_DIR);
        }

        // A null listing is replaced by an empty list, so subscribers always receive a list and
        // showFiles takes its empty-state branch.
        if (allPdfs == null) {
            allPdfs = new ArrayList<>();
        }
        emitter.onNext(allPdfs);
    }

    private void onFilesScanned(List<File> files) throws Exception {
        showFiles(files);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // The scan runs on an IO thread and its result is delivered on the main thread, where
            // showFiles updates views.
            addDisposable(Observable.create(PDFResFragment.this::scanFiles)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PDFResFragment.this::onFilesScanned));

        } else {
            // On denial no scan runs; the user gets a toast and the description text asks for the
            // permission.
            ToastUtils.showMessage("无空间权限，无法扫描文件");
            tvDes.setText("请开启空间权限");
        }
    }


    public static PDFResFragment newInstance(int srcType) {
        // Uses the same "src_type" key that initViews reads back.
        Bundle args = new Bundle();
        args.putInt("src_type", srcType);
        PDFResFragment fragment = new PDFResFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void requestPermission() {
        // RxPermissions emits one Boolean for the pair, true only when both storage permissions
        // are granted.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult));
        // Cleared after subscribing, so later visibility changes do not ask again until initData
        // runs again.
        ready = false;
    }


    @Override
    public void initData() {
        ready = true;
        // initData can run while the page is not visible. The request then waits until
        // setUserVisibleHint reports the page visible with ready set.
        if (getUserVisibleHint()) {
            requestPermission();
        }
    }

    @Override
    public void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing key falls back to 0, which scanFiles treats like any other unmatched tab.
            srcType = arguments.getInt("src_type", 0);
        }
        setupList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a switch to visible counts; hiding the page never starts a request.
        if (ready && isVisibleToUser) {
            requestPermission();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragme_pdf_res;
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void onError(Throwable e) {
    }
}
