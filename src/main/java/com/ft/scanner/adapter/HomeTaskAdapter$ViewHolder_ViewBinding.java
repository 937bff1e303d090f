/*
 * Binds the five views of a HomeTaskAdapter.ViewHolder row by ID and clears them again.
 * ButterKnife.bind on that holder finds this class by name.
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

public class HomeTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public HomeTaskAdapter$ViewHolder_ViewBinding(HomeTaskAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an ID is missing from the row layout or the view has
        // another type, and it names the field in the message. The layout and these IDs must
        // change together.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.item_home_task_file_tv_name, "field 'tvName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_home_task_file_tv_date, "field 'tvDate'", TextView.class);
        target.ivOption = Utils.findRequiredViewAsType(source, R.id.item_home_task_file_iv_more, "field 'ivOption'", ImageView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.item_home_task_file_iv, "field 'iv'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.item_home_task_file_tv_type, "field 'tvType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTaskAdapter.ViewHolder target = this.target;
        // target is nulled before the views, so a second unbind call fails here instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvDate = null;
        target.ivOption = null;
        target.iv = null;
        target.tvType = null;
    }

    private HomeTaskAdapter.ViewHolder target;
}
