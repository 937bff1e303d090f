/*
 * Connects the activity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id, checked against the field's type. It routes the
 * confirm, back and description clicks through debouncing listeners to the single onClick method,
 * which tells them apart by view id. unbind reverses this by clearing the fields and listeners,
 * and it can run only once.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class VipOrTimeTipsActivity_ViewBinding implements Unbinder {
  private VipOrTimeTipsActivity target;

  /**
   * These hold the three clickable views so that unbind can remove their listeners later.
   */
  private View ensureView;

  private View backView;

  private View descView;

  @UiThread
  public VipOrTimeTipsActivity_ViewBinding(VipOrTimeTipsActivity target) {
    // The activity form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipOrTimeTipsActivity_ViewBinding(final VipOrTimeTipsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an error naming the field if the id is missing or the view has a
    // different type, so the layout must contain all eleven views.
    target.cbVip = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_cb_vip, "field 'cbVip'", CheckBox.class);
    target.cbTime = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_cb_times, "field 'cbTime'", CheckBox.class);
    target.cbAd = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_cb_ad, "field 'cbAd'", CheckBox.class);
    target.cbFree = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_cb_free, "field 'cbFree'", CheckBox.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_iv_vip, "field 'ivVip'", ImageView.class);
    target.ivTimes = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_iv_times, "field 'ivTimes'", ImageView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_iv_ad, "field 'ivAd'", ImageView.class);
    target.ivFree = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_iv_free, "field 'ivFree'", ImageView.class);
    target.layoutAdType = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_layout_ad, "field 'layoutAdType'", ConstraintLayout.class);
    target.layoutFreeType = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_layout_free, "field 'layoutFreeType'", ConstraintLayout.class);
    target.layoutAD = Utils.findRequiredViewAsType(source, R.id.vip_or_time_tips_layout_ad_container, "field 'layoutAD'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.vip_or_time_tips_tv_ensure, "method 'onClick'");
    ensureView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not, for example,
    // start two purchases or two videos.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_des, "method 'onClick'");
    descView = view;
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
    VipOrTimeTipsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbVip = null;
    target.cbTime = null;
    target.cbAd = null;
    target.cbFree = null;
    target.ivVip = null;
    target.ivTimes = null;
    target.ivAd = null;
    target.ivFree = null;
    target.layoutAdType = null;
    target.layoutFreeType = null;
    target.layoutAD = null;

    // Removing the listeners stops later clicks from reaching the activity after its fields are
    // nulled.
    ensureView.setOnClickListener(null);
    ensureView = null;
    backView.setOnClickListener(null);
    backView = null;
    descView.setOnClickListener(null);
    descView = null;
  }
}
