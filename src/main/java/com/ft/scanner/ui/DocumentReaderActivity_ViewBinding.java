/*
 * Butter Knife binding for DocumentReaderActivity: the constructors look up three views by ID and
 * store them in the activity's fields, and unbind clears those fields once.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.Utils;

public class DocumentReaderActivity_ViewBinding implements Unbinder {
  private DocumentReaderActivity target;

  @UiThread
  public DocumentReaderActivity_ViewBinding(DocumentReaderActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentReaderActivity_ViewBinding(DocumentReaderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type; the quoted text names
    // the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TitleBar.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", ConstraintLayout.class);
    target.tvX5Status = Utils.findRequiredViewAsType(source, R.id.document_tv_x5_status, "field 'tvX5Status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentReaderActivity target = this.target;
    // A second unbind throws, since the target reference is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.layoutContainer = null;
    target.tvX5Status = null;
  }
}
