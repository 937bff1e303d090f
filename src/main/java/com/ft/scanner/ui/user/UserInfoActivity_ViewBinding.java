/*
 * Binds UserInfoActivity's view fields to views in its window and sends the renew and time-charge
 * clicks to its onClick; unbind reverses both. Only those two clickable views are kept here,
 * because unbind needs them to detach their listeners.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which marks this binding as cleared.
   */
  private UserInfoActivity target;

  private View renewView;

  private View timeChargeView;

  /**
   * Uses the window's decor view as the root, so every id in the activity's content can be found.
   * The layout must already be set, or the required lookups fail.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is required; findRequiredView fails if one is missing, and the description string
   * names the field or method in that error.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.user_info_title_bar, "field 'titleBar'", TitleBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_info_tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.user_info_tv_user_id, "field 'tvUserId'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.user_info_tv_vip_time, "field 'tvVipTime'", TextView.class);
    // Looked up as a plain View first, so one instance can both fill the field and receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.user_info_tv_renew, "field 'userInfoTvRenew' and method 'onClick'");
    target.userInfoTvRenew = Utils.castView(view, R.id.user_info_tv_renew, "field 'userInfoTvRenew'", TextView.class);
    renewView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap does not start VipActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.user_info_tv_use_time, "field 'tvUseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_tv_time_charge, "field 'tvTimeCharge' and method 'onClick'");
    target.tvTimeCharge = Utils.castView(view, R.id.user_info_tv_time_charge, "field 'tvTimeCharge'", TextView.class);
    timeChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.user_info_layout_ad, "field 'layoutAd'", FrameLayout.class);
    target.layoutTimeLabel = Utils.findRequiredViewAsType(source, R.id.layout_time_label, "field 'layoutTimeLabel'", ConstraintLayout.class);
    target.layoutVipLabel = Utils.findRequiredViewAsType(source, R.id.layout_vip_label, "field 'layoutVipLabel'", ConstraintLayout.class);
  }

  /**
   * May run only once; a second call throws because target is already null. After this, all of the
   * activity's view fields read null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.ivAvatar = null;
    target.tvVipTime = null;
    target.userInfoTvRenew = null;
    target.tvUseTime = null;
    target.tvTimeCharge = null;
    target.layoutAd = null;
    target.layoutTimeLabel = null;
    target.layoutVipLabel = null;

    // Detaching the listeners stops these views from referencing the activity through the
    // forwarding classes.
    renewView.setOnClickListener(null);
    renewView = null;
    timeChargeView.setOnClickListener(null);
    timeChargeView = null;
  }
}
