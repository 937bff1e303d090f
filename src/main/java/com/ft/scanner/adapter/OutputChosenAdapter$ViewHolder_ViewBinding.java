/*
 * Looks up the three views of an output-choice row by resource id and stores them in the matching
 * ViewHolder fields, then sets those fields back to null on unbind.
 */
package com.ft.scanner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class OutputChosenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutputChosenAdapter.ViewHolder target;

  @UiThread
  public OutputChosenAdapter$ViewHolder_ViewBinding(OutputChosenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the row or the view has another type, so a layout mismatch fails when the row is bound.
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_output_choose_iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.item_output_choose_tv, "field 'tv'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.item_output_choose_iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutputChosenAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds, because the next call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.ivVip = null;
  }
}
