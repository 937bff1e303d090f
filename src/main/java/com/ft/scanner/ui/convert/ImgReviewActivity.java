/*
 * Full-screen, swipeable preview of a list of image files, opened at a chosen index. start packs
 * the path list and the start index into the Intent. initData reads them back, creates one
 * zoomable image view per path up front, and gives those views to a ViewPager adapter that
 * attaches and detaches the same instances as pages come and go. A page listener rewrites the
 * 1-based page counter whenever a new page is selected.
 */
package com.ft.scanner.ui.convert;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import app.core.base.ViewRef;
import app.ui.ad.RewardVideoActivity;
import app.common.feature.files.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgReviewActivity extends RewardVideoActivity {

    private TitleBar titleBar;
    private ViewPager viewPager;
    private TextView tvIndex;
    private int position;
    private List<String> pathList;

    @Override
    public void initData() {
        super.initData();
        titleBar = findViewById(R.id.back);
        titleBar.setBackDes("返回");
        titleBar.bindActivity(this);
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);
        Intent intent = getIntent();
        // Defaults to 0, the first page, when the caller sets no index.
        position = intent.getIntExtra("position", 0);
        // The list must be present, because size() is called on it on the next line.
        pathList = intent.getStringArrayListExtra("pathList");
        // The counter is 1-based: index 2 in a list of 5 passes "3" and "5" to the page_index
        // format.
        tvIndex.setText(getString(R.string.page_index, String.valueOf(position + 1), String.valueOf(pathList.size())));

        // 每个页面预先创建一个图片视图
        final List<SubsamplingScaleImageView> views = new ArrayList<>(pathList.size());
        // Views are built eagerly so that the view list and pathList share indexes, and the
        // adapter can return the same instance for a page each time it is instantiated.
        for (int i = 0; i < pathList.size(); i++) {
            views.add(new SubsamplingScaleImageView(this));
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pathList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SubsamplingScaleImageView view = views.get(position);
                File file = new File(pathList.get(position));
                // A missing file still gets its view added, so the pager keeps one page per path;
                // that page just shows no image.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    float baseAngle = ImageUtils.getRotation(ImgReviewActivity.this, pathList.get(position));
                    view.setImage(ImageSource.uri(uri),
                            new ImageViewState(baseAngle, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the cached view for this index, which is the same object instantiateItem
                // returned for it.
                container.removeView(views.get(position));
            }


            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity comparison works because instantiateItem hands back the view itself as
                // the page key.
                return view == object;
            }
        });

        // The start page is set before the listener is registered, so onPageSelected is not called
        // for it; the counter set above already shows that page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, and the field keeps the start index.
                tvIndex.setText(getString(R.string.page_index, String.valueOf(position + 1), String.valueOf(pathList.size())));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public static void start(Context context, ArrayList<String> imgPathList, int position) {
        Intent intent = new Intent(context, ImgReviewActivity.class);
        intent.putExtra("pathList", imgPathList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_review;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }
}
