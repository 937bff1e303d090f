/*
 * Connects FileOperateDialog's three row views to its fields and its click handler. The
 * one-argument constructor searches the dialog window's decor view, so the content view has to be
 * set first; FileOperateDialog's setupView does this before it binds. Each id is looked up as
 * required, cast to LinearLayout into the dialog's field, kept here, and given a debounced
 * listener that calls onClick. unbind undoes all of this and may run only once.
 */
package com.ft.scanner.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FileOperateDialog_ViewBinding implements Unbinder {
  private FileOperateDialog target;

  private View viewRename;

  private View viewShare;

  private View viewDelete;

  @UiThread
  public FileOperateDialog_ViewBinding(FileOperateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileOperateDialog_ViewBinding(final FileOperateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_file_layout_rename, "field 'layoutRename' and method 'onClick'");
    target.layoutRename = Utils.castView(view, R.id.dialog_file_layout_rename, "field 'layoutRename'", LinearLayout.class);
    // The view is kept so that unbind can still detach its listener after the dialog's field has
    // been nulled.
    viewRename = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap on a row reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_file_layout_share, "field 'layoutShare' and method 'onClick'");
    target.layoutShare = Utils.castView(view, R.id.dialog_file_layout_share, "field 'layoutShare'", LinearLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_file_layout_delete, "field 'layoutDelete' and method 'onClick'");
    target.layoutDelete = Utils.castView(view, R.id.dialog_file_layout_delete, "field 'layoutDelete'", LinearLayout.class);
    viewDelete = view;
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
    FileOperateDialog target = this.target;
    // The first call nulls target, so a second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRename = null;
    target.layoutShare = null;
    target.layoutDelete = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the row views no
    // longer keep it reachable.
    viewRename.setOnClickListener(null);
    viewRename = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
