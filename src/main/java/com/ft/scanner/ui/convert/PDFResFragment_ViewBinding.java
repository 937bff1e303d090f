/*
 * Assigns the fragment's list, state image and description views from the root view by id, and
 * fails with the quoted field description if any of them is missing. unbind clears those fields
 * and nulls target, so a second unbind call throws.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class PDFResFragment_ViewBinding implements Unbinder {
  private PDFResFragment target;

  @UiThread
  public PDFResFragment_ViewBinding(PDFResFragment target, View source) {
    this.target = target;

    target.pdfList = Utils.findRequiredViewAsType(source, R.id.pdf_list, "field 'pdfList'", RecyclerView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFResFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfList = null;
    target.ivState = null;
    target.tvDes = null;
  }
}
