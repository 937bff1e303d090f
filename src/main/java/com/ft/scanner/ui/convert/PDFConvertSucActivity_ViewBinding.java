/*
 * Binds PDFConvertSucActivity's six view fields and routes debounced clicks on the read and export
 * views to its onClick. The constructor runs at bind time; unbind clears every field and both
 * listeners, and it may be called only once.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

public class PDFConvertSucActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binder as already unbound.
   */
  private PDFConvertSucActivity target;

  /**
   * Kept so unbind can detach the listener set on it.
   */
  private View readView;

  private View exportView;

  @UiThread
  public PDFConvertSucActivity_ViewBinding(PDFConvertSucActivity target) {
    // The window's decor view is the search root, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFConvertSucActivity_ViewBinding(final PDFConvertSucActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of a different type, naming the field in the
    // message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TitleBar.class);
    target.ivIconFile = Utils.findRequiredViewAsType(source, R.id.iv_icon_file, "field 'ivIconFile'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onClick'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The view variable is reused for the export button.
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tvExport' and method 'onClick'");
    target.tvExport = Utils.castView(view, R.id.tv_export, "field 'tvExport'", TextView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFConvertSucActivity target = this.target;
    // A repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivIconFile = null;
    target.tvFileName = null;
    target.tvDes = null;
    target.tvRead = null;
    target.tvExport = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    readView.setOnClickListener(null);
    readView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}
