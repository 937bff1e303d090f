/*
 * Butter Knife binding for FileFragment: the constructor finds five views under the given root
 * view and stores them in the fragment's fields, and unbind clears them.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.Utils;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  /**
   * Only this two-argument form exists, since a fragment has no window of its own to search; the
   * caller supplies the root view.
   */
  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has the wrong class, naming the quoted
    // field in the error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.file_recycler, "field 'recycler'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.file_layout_empty, "field 'layoutEmpty'", ConstraintLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.file_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.file_tv_empty_tips, "field 'tvEmpty'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.file_et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // A repeated unbind throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.layoutEmpty = null;
    target.swipeRefresh = null;
    target.tvEmpty = null;
    target.etSearch = null;
  }
}
