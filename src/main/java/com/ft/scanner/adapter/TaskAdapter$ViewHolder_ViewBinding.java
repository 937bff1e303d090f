/*
 * Looks up the five views of a task row by resource id and stores them in the
 * TaskAdapter.ViewHolder fields, then sets them back to null on unbind. The constructor fails at
 * once if any of the ids is missing or has the wrong view type.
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

public class TaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.ViewHolder target;

  @UiThread
  public TaskAdapter$ViewHolder_ViewBinding(TaskAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_task_file_tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_task_file_tv_date, "field 'tvDate'", TextView.class);
    target.ivOption = Utils.findRequiredViewAsType(source, R.id.item_task_file_iv_more, "field 'ivOption'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_task_file_iv, "field 'iv'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_task_file_tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.ivOption = null;
    target.iv = null;
    target.tvType = null;
  }
}
