/*
 * Butter Knife view binding for ExcelPreviewActivity. The constructor looks up each required view
 * by id under a root view and stores it in the activity's fields. It sends clicks on the save and
 * export views to the activity's onClick(View) through debouncing listeners. It also keeps its own
 * references to those two views so that unbind() can null every field, detach both listeners and
 * refuse a second call.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExcelPreviewActivity_ViewBinding implements Unbinder {

  private ExcelPreviewActivity target;

  private View saveView;

  private View exportView;

  @UiThread
  public ExcelPreviewActivity_ViewBinding(ExcelPreviewActivity activity) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ExcelPreviewActivity_ViewBinding(final ExcelPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.excel_preview_titlebar, "field 'titleBar'", TitleBar.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.excel_preview_layout_container, "field 'layoutContainer'", ConstraintLayout.class);
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    // Held separately because unbind() nulls target.tvSave before it detaches the listener.
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tvExport' and method 'onClick'");
    target.tvExport = Utils.castView(view, R.id.tv_export, "field 'tvExport'", TextView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvX5Status = Utils.findRequiredViewAsType(source, R.id.excel_preview_tv_x5_status, "field 'tvX5Status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelPreviewActivity target = this.target;
    // Binding is one-shot: after the first unbind the target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.layoutContainer = null;
    target.tvSave = null;
    target.tvExport = null;
    target.tvX5Status = null;

    saveView.setOnClickListener(null);
    saveView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}
