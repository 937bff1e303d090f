/*
 * Shows the images a PDF conversion produced and offers save, share and preview. startSingle sends
 * one image path with isUnit true, and startList sends a path list with isUnit false; both also
 * send the source pdfPath and showResultFromMain. initData picks a single zoomable view or a
 * two-column grid. When the screen was not opened from the main screen and a pdfPath is present,
 * it stores a Task through TaskUtils. Grid taps open ImgReviewActivity, export shares one file or
 * the whole list, and save posts an EventBus message and returns to MainActivity.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core.base.ViewRef;
import app.common.core.recycler.RecyclerItemClickHelper;
import app.core.ContextHolder;
import app.common.core.utils.ImageLoader;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.ui.ad.RewardVideoActivity;
import app.ui.adapter.ImageResultAdapter;
import app.files.AppUtils;
import app.common.feature.files.ImageUtils;
import app.files.ShareUtils;
import app.model.banner.TextHolder;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PDF2ImgResultActivity extends RewardVideoActivity {

    private SubsamplingScaleImageView ivImg;
    private String imgPath;
    private boolean isUnit;
    private RecyclerView rvImg;
    private ArrayList<String> imgPathList;
    private TextView tvSave;
    /**
     * True for a result opened from the main screen: the save button keeps its layout visibility,
     * no Task is stored, and the path list is always used.
     */
    private boolean showResultFromMain;
    private String pdfPath;
    private Task task;
    private TextView tvExport;

    /**
     * With no single path, the first list entry is used and written back to imgPath, which later
     * makes export share that one file.
     */
    private void showSingleImage(){
        if(TextUtils.isEmpty(imgPath)){//没有单图路径用图集第一张代替
            imgPath = imgPathList.get(0);
        }
        File imgFile = new File(imgPath);
        Uri uri = null;
        // A missing file shows a failure toast and leaves the view empty.
        if(imgFile.exists()){
            uri = Uri.fromFile(imgFile);
        }else{
            ToastUtils.showMessage("打开失败");
            return;
        }
        ImageLoader.loadImage(this, imgPath);
        float baseAngle = ImageUtils.getRotation(this, imgPath);
        ivImg.setImage(ImageSource.uri(uri),
                new ImageViewState(baseAngle, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * Two columns; ImageResultAdapter receives the whole path list.
     */
    private void showImageGrid(){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvImg.setLayoutManager(gridLayoutManager);
        ImageResultAdapter adapter = new ImageResultAdapter(this, imgPathList);
        rvImg.setAdapter(adapter);
    }

    /**
     * Posts a TextHolder message on the default EventBus, opens MainActivity, and logs the each or
     * unit save event according to isUnit.
     */
    private void saveResult(View view){
        EventBus.getDefault().post(new TextHolder("保存成功"));
        MainActivity.launch(this);
        if(!isUnit){
            StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_each_img_save_click");
        }else{
            StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_unit_img_save_click");
        }
    }

    /**
     * Only lists of two or more open the preview, the same cases that show the grid; a one-item
     * list is already shown full size.
     */
    private void openImgReview(RecyclerView recyclerView, View view, int position, long id) throws ParseException {
        if (this.imgPathList != null && this.imgPathList.size() >= 2) {
            ImgReviewActivity.start(this, this.imgPathList, position);
        }
    }

    public static void startSingle(Context context, String imgPath, String pdfPath, boolean showResultFromMain) {
        Intent intent = new Intent(context, PDF2ImgResultActivity.class);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("isUnit", true);
        intent.putExtra("pdfPath", pdfPath);
        intent.putExtra("showResultFromMain", showResultFromMain);
        context.startActivity(intent);
    }

    public static void startList(Context context, ArrayList<String> imgPathList, String pdfPath, boolean showResultFromMain) {
        Intent intent = new Intent(context, PDF2ImgResultActivity.class);
        intent.putStringArrayListExtra("imgPathList", imgPathList);
        intent.putExtra("isUnit", false);
        intent.putExtra("pdfPath", pdfPath);
        intent.putExtra("showResultFromMain", showResultFromMain);
        context.startActivity(intent);
    }

    /**
     * super finishes this screen and then MainActivity is launched, so back leads to the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.launch(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        rvImg = findViewById(R.id.rv_img);
        TitleBar backBar = findViewById(R.id.back);
        ivImg = findViewById(R.id.iv_img);
        tvSave = findViewById(R.id.tv_save);
        tvExport = findViewById(R.id.tv_export);
        backBar.setBackDes("返回");
        backBar.bindActivity(this);
        Intent intent = getIntent();
        imgPath = intent.getStringExtra("imgPath");
        isUnit = intent.getBooleanExtra("isUnit", false);
        imgPathList = intent.getStringArrayListExtra("imgPathList");
        showResultFromMain = intent.getBooleanExtra("showResultFromMain",false);
        pdfPath = intent.getStringExtra("pdfPath");
        if(!showResultFromMain){
            tvSave.setVisibility(View.VISIBLE);
        }
        // From the main screen the path list is always used, whatever isUnit says. Example:
        // startList with three paths shows the grid, with one path it shows the single view, and
        // with none it toasts and returns to MainActivity.
        if(!isUnit||showResultFromMain){
            if(imgPathList == null||imgPathList.size() == 0){
                ToastUtils.showMessage("打开失败");
                MainActivity.launch(this);
                // Returning here skips Task recording and every click listener below.
                return;
            }
            if(imgPathList.size() == 1){
                showSingleImage();
            }else{
                showImageGrid();
            }
        }else{
            showSingleImage();
        }
        if(!showResultFromMain){
            if(!TextUtils.isEmpty(pdfPath)){
                task = new Task();
                // One timestamp feeds both the create date and the generated name, so the two
                // match.
                long createDate = System.currentTimeMillis();
                task.setCreateDate(createDate);
                task.setPdfPath(pdfPath);
                task.setTaskStatus(2);
                task.setTaskType(3);
                task.setTaskName(AppUtils.buildFileName(createDate, 3));
                // A single-image result is stored as a one-item picture list.
                if(isUnit){
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(imgPath);
                    task.setPicList(tempList);
                }else{
                    task.setPicList(imgPathList);
                }
                TaskUtils.addFile(task);
                // Dropped once recorded, so the screen recreated (a rotation) records no second Task.
                intent.removeExtra("pdfPath");
            }
        }

        tvSave.setOnClickListener(this::saveResult);
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid sets no imgPath; its pictures go out together.
                if(TextUtils.isEmpty(imgPath)){
                    // Each path becomes a content URI through FileProvider. The authority, the
                    // package name plus ".fileProvider", has to match a provider declared for the
                    // app, or getUriForFile fails.
                    ArrayList<Uri> uris = new ArrayList<>();
                    for(String path : imgPathList){
                        uris.add(FileProvider.getUriForFile(PDF2ImgResultActivity.this, getPackageName() + ".fileProvider", new File(path)));
                    }
                    // ACTION_SEND_MULTIPLE carries the whole URI list in EXTRA_STREAM, and the
                    // chooser lets the user pick the target app.
                    Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(Intent.createChooser(share, "分享到"));
                    return;
                }
                // Reached when imgPath is set: a single result, or a one-item list filled in by
                // showSingleImage.
                ShareUtils.shareFile(PDF2ImgResultActivity.this, imgPath, ShareUtils.ShareType.SHARE_TYPE_IMAGE);
            }
        });

        // Attached in every mode; openImgReview ignores lists shorter than two.
        RecyclerItemClickHelper.attach(rvImg).setOnItemClickListener(
                (recyclerView, view, position, id) -> openImgReview(recyclerView, view, position, id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_2_img_result;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }
}
