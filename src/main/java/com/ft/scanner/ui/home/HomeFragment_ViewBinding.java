/*
 * Binds HomeFragment's view fields and click handlers to the inflated layout and later releases
 * them. The constructor looks up each view by id, casting where the field has a concrete type, and
 * throws with a message naming the field or method when a required view is absent. Eight clickable
 * views get a debouncing listener that forwards to the fragment's onClick, and the binding keeps
 * its own reference to each so unbind can detach them. unbind nulls every bound fragment field and
 * listener, and calling it a second time throws.
 */
package com.ft.scanner.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;
import com.ft.scanner.widget.BounceScrollView;
import com.ft.scanner.widget.NoScrollListView;
import com.youth.banner.Banner;

/**
 * HomeFragment 视图绑定类
 * 用于绑定布局中的组件到Fragment中
 */
public class HomeFragment_ViewBinding implements Unbinder {
    // 目标Fragment引用
    private HomeFragment target;

    // 侦听器引用，用于后续解除绑定
    private View viewHandWrite; // 手写识别布局的侦听器引用
    private View viewPdf2pic; // PDF转图片布局的侦听器引用
    private View viewPic2pdf; // 图片转PDF布局的侦听器引用
    private View viewPdf2word; // PDF转Word布局的侦听器引用
    private View viewPicTranslate; // 图片翻译布局的侦听器引用
    private View viewAllFile; // 查看所有文件的侦听器引用
    private View viewPic2text; // 文字识别布局的侦听器引用
    private View viewPic2excel; // Excel识别布局的侦听器引用

    /**
     * 构造函数，用于绑定视图
     * @param target HomeFragment实例
     * @param source 根视图
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        // target is kept so unbind can clear the fragment's fields; nulling it there marks the
        // binding as spent.
        this.target = target;

        // 绑定各个视图组件
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.home_iv_empty, "field 'ivEmpty'", ImageView.class);
        // Banner is generic, so the lookup yields the raw type and the assignment to the typed
        // field is an unchecked conversion.
        target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
        // viewBottom is declared as a plain View, so the lookup needs no cast.
        target.viewBottom = Utils.findRequiredView(source, R.id.home_layout_view_bottom, "field 'viewBottom'");
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.home_scroll_content, "field 'layoutContent'", ConstraintLayout.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.home_scroll_view, "field 'sv'", BounceScrollView.class);
        
        // 绑定手写识别按钮并设置点击监听
        View viewHandWrite = Utils.findRequiredView(source, R.id.home_iv_hand_write, "field 'homeIvHandWrite' and method 'onClick'");
        // The view is found once and then cast for the field, and the lookup message names both
        // the field and onClick so a missing id reports both uses.
        target.homeIvHandWrite = Utils.castView(viewHandWrite, R.id.home_iv_hand_write, "field 'homeIvHandWrite'", ImageView.class);
        // Kept so unbind can remove the listener after the fragment's fields are nulled.
        this.viewHandWrite = viewHandWrite;
        // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a fast
        // double tap triggers onClick once.
        viewHandWrite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards the clicked view itself, and HomeFragment.onClick picks
                // the action by switching on its id.
                target.onClick(v);
            }
        });
        
        // 绑定PDF转图片按钮并设置点击监听
        View viewPdf2pic = Utils.findRequiredView(source, R.id.home_layout_pdf2pic, "field 'homeLayoutPdf2pic' and method 'onClick'");
        target.homeLayoutPdf2pic = Utils.castView(viewPdf2pic, R.id.home_layout_pdf2pic, "field 'homeLayoutPdf2pic'", LinearLayout.class);
        this.viewPdf2pic = viewPdf2pic;
        viewPdf2pic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定图片转PDF按钮并设置点击监听
        View viewPic2pdf = Utils.findRequiredView(source, R.id.home_layout_pic2pdf, "field 'homeLayoutPic2pdf' and method 'onClick'");
        target.homeLayoutPic2pdf = Utils.castView(viewPic2pdf, R.id.home_layout_pic2pdf, "field 'homeLayoutPic2pdf'", LinearLayout.class);
        this.viewPic2pdf = viewPic2pdf;
        viewPic2pdf.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定PDF转Word按钮并设置点击监听
        View viewPdf2word = Utils.findRequiredView(source, R.id.home_layout_pdf2word, "field 'homeLayoutPdf2word' and method 'onClick'");
        target.homeLayoutPdf2word = Utils.castView(viewPdf2word, R.id.home_layout_pdf2word, "field 'homeLayoutPdf2word'", LinearLayout.class);
        this.viewPdf2word = viewPdf2word;
        viewPdf2word.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定图片翻译按钮并设置点击监听
        View viewPicTranslate = Utils.findRequiredView(source, R.id.home_layout_pic_translate, "field 'homeLayoutPicTranslate' and method 'onClick'");
        target.homeLayoutPicTranslate = Utils.castView(viewPicTranslate, R.id.home_layout_pic_translate, "field 'homeLayoutPicTranslate'", LinearLayout.class);
        this.viewPicTranslate = viewPicTranslate;
        viewPicTranslate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定查看所有文件按钮并设置点击监听
        View viewAllFile = Utils.findRequiredView(source, R.id.home_tv_all_file, "field 'homeTvAllFile' and method 'onClick'");
        target.homeTvAllFile = Utils.castView(viewAllFile, R.id.home_tv_all_file, "field 'homeTvAllFile'", TextView.class);
        this.viewAllFile = viewAllFile;
        viewAllFile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定其他布局组件
        target.homeLvFile = Utils.findRequiredViewAsType(source, R.id.home_lv_file, "field 'homeLvFile'", NoScrollListView.class);
        target.homeLayoutRecent = Utils.findRequiredViewAsType(source, R.id.home_layout_recent, "field 'homeLayoutRecent'", LinearLayout.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.home_layout_ad, "field 'layoutAd'", FrameLayout.class);

        // 绑定文字识别按钮并设置点击监听
        View viewPic2text = Utils.findRequiredView(source, R.id.home_layout_pic2text, "method 'onClick'");
        this.viewPic2text = viewPic2text;
        viewPic2text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // 绑定Excel识别按钮并设置点击监听
        View viewPic2excel = Utils.findRequiredView(source, R.id.home_layout_pic2excel, "method 'onClick'");
        this.viewPic2excel = viewPic2excel;
        viewPic2excel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * 解除视图绑定
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and clearing the field before any other work makes a second
        // unbind throw instead of running twice.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // 清空所有视图组件的引用
        target.ivEmpty = null;
        // From here on the fragment's view fields are null, so fragment code that reads them must
        // not run after unbind.
        target.banner = null;
        target.viewBottom = null;
        target.layoutContent = null;
        target.sv = null;
        target.homeIvHandWrite = null;
        target.homeLayoutPdf2pic = null;
        target.homeLayoutPic2pdf = null;
        target.homeLayoutPdf2word = null;
        target.homeLayoutPicTranslate = null;
        target.homeTvAllFile = null;
        target.homeLvFile = null;
        target.homeLayoutRecent = null;
        target.layoutAd = null;

        // 解除所有点击侦听器
        viewHandWrite.setOnClickListener(null);
        // Each stored view loses its listener before the reference is dropped, so a later click
        // cannot reach the fragment through this binding.
        viewHandWrite = null;
        viewPdf2pic.setOnClickListener(null);
        viewPdf2pic = null;
        viewPic2pdf.setOnClickListener(null);
        viewPic2pdf = null;
        viewPdf2word.setOnClickListener(null);
        viewPdf2word = null;
        viewPicTranslate.setOnClickListener(null);
        viewPicTranslate = null;
        viewAllFile.setOnClickListener(null);
        viewAllFile = null;
        viewPic2text.setOnClickListener(null);
        viewPic2text = null;
        viewPic2excel.setOnClickListener(null);
        viewPic2excel = null;
    }
}
