/*
 * Binds OutputChooseDialog's title, close button and grid to its fields, and wires only the close
 * button to onClick through a debounced listener. Lookups start from the dialog window's decor
 * view and throw if an id is missing. unbind nulls the three fields, detaches the close listener
 * and refuses a second call.
 */
package com.ft.scanner.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OutputChooseDialog_ViewBinding implements Unbinder {
  private OutputChooseDialog target;

  private View viewClose;

  @UiThread
  public OutputChooseDialog_ViewBinding(OutputChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutputChooseDialog_ViewBinding(final OutputChooseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; it is used here for views
    // that have no click handler.
    target.outputTvTitle = Utils.findRequiredViewAsType(source, R.id.output_choose_tv_title, "field 'outputTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.output_choose_iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.output_choose_iv_close, "field 'ivClose'", ImageView.class);
    // Kept so that unbind can remove the close listener after the field has been cleared.
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid is bound without a listener; taps on options reach the dialog through
    // OutputChosenAdapter instead.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.output_choose_recycler_choose, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutputChooseDialog target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outputTvTitle = null;
    target.ivClose = null;
    target.recyclerView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
