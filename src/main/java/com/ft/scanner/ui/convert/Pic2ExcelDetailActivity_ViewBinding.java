/*
 * Connects Pic2ExcelDetailActivity's view fields to its layout and routes clicks on the title bar,
 * resize, rec and output areas to the activity's single onClick, which receives the clicked view.
 * The four clickable views are also kept in fields here, so that unbind can detach their listeners
 * after nulling the activity's view fields. castView checks each looked-up view against its
 * declared type, and unbind throws if it is called a second time.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;
import com.ft.scanner.widget.ZoomImageView;

public class Pic2ExcelDetailActivity_ViewBinding implements Unbinder {
  private Pic2ExcelDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for resizeView, recView
   * and outputView.
   */
  private View titlebarView;

  private View resizeView;

  private View recView;

  private View outputView;

  @UiThread
  public Pic2ExcelDetailActivity_ViewBinding(Pic2ExcelDetailActivity target) {
    // With no explicit root, lookups start from the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Pic2ExcelDetailActivity_ViewBinding(final Pic2ExcelDetailActivity target, View source) {
    this.target = target;

    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_layout_excel, "field 'layoutContainer'", ConstraintLayout.class);
    // The view is first found as a plain View, so the same instance can be cast to the field type
    // and also receive the click listener.
    View view = Utils.findRequiredView(source, R.id.pic2excel_detail_titlebar, "field 'titlebar' and method 'onClick'");
    target.titlebar = Utils.castView(view, R.id.pic2excel_detail_titlebar, "field 'titlebar'", LinearLayout.class);
    titlebarView = view;
    // Debounced so rapid repeat taps do not reach onClick twice; the activity tells the click
    // sources apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_tv_title, "field 'tvTitle'", TextView.class);
    target.rbImg = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_rb_img, "field 'rbImg'", RadioButton.class);
    target.rbExcel = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_rb_excel, "field 'rbExcel'", RadioButton.class);
    target.rgSwitch = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_rg_switch, "field 'rgSwitch'", RadioGroup.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_iv_img, "field 'ivImg'", ZoomImageView.class);
    view = Utils.findRequiredView(source, R.id.pic2excel_detail_layout_resize, "field 'layoutResize' and method 'onClick'");
    target.layoutResize = Utils.castView(view, R.id.pic2excel_detail_layout_resize, "field 'layoutResize'", LinearLayout.class);
    resizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2excel_detail_layout_rec, "field 'layoutRec' and method 'onClick'");
    target.layoutRec = Utils.castView(view, R.id.pic2excel_detail_layout_rec, "field 'layoutRec'", LinearLayout.class);
    recView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutImgOperations = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_layout_img_operations, "field 'layoutImgOperations'", LinearLayout.class);
    target.layoutTextOperations = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_layout_text_operations, "field 'layoutTextOperations'", ConstraintLayout.class);
    target.tvX5Status = Utils.findRequiredViewAsType(source, R.id.pic2excel_detail_tv_x5_status, "field 'tvX5Status'", TextView.class);
    // The output area only triggers onClick and has no activity field, so outputView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.pic2excel_detail_layout_output, "method 'onClick'");
    outputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Pic2ExcelDetailActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.titlebar = null;
    target.tvTitle = null;
    target.rbImg = null;
    target.rbExcel = null;
    target.rgSwitch = null;
    target.ivImg = null;
    target.layoutResize = null;
    target.layoutRec = null;
    target.layoutImgOperations = null;
    target.layoutTextOperations = null;
    target.tvX5Status = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so these
    // views no longer keep it reachable.
    titlebarView.setOnClickListener(null);
    titlebarView = null;
    resizeView.setOnClickListener(null);
    resizeView = null;
    recView.setOnClickListener(null);
    recView = null;
    outputView.setOnClickListener(null);
    outputView = null;
  }
}
