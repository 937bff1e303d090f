/*
 * Butter Knife binding for FileActivity: the constructors find six views in the layout and assign
 * them to the activity's public fields, and unbind sets those fields back to null.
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

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.Utils;

public class FileActivity_ViewBinding implements Unbinder {
  private FileActivity target;

  @UiThread
  public FileActivity_ViewBinding(FileActivity target) {
    // Roots the lookups at the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileActivity_ViewBinding(FileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is absent or the view is of another class; the
    // quoted field name goes into that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.file_title_bar, "field 'titleBar'", TitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.file_recycler, "field 'recycler'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.file_layout_empty, "field 'layoutEmpty'", ConstraintLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.file_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.file_tv_empty_tips, "field 'tvEmpty'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.file_et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference before nulling
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recycler = null;
    target.layoutEmpty = null;
    target.swipeRefresh = null;
    target.tvEmpty = null;
    target.etSearch = null;
  }
}
