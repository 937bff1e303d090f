/*
 * Connects UserFragment's view fields and its click handler to views found under a root view, and
 * undoes this in unbind. The constructor looks up each id and casts it into the matching fragment
 * field. For the nine clickable ids it also keeps the view and attaches a debouncing listener that
 * forwards to the fragment's onClick. unbind clears the fields and detaches every listener, so
 * neither side keeps the other alive.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.scanner.R;
import com.youth.banner.Banner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which marks this binding as cleared.
   */
  private UserFragment target;

  /**
   * Views are kept here only so unbind can detach their listeners. The info and feedback views
   * have no fragment field and are held only in this class.
   */
  private View avatarView;

  private View nameView;

  private View kefuView;

  private View settingView;

  private View unLoginView;

  private View vipStatusVipView;

  private View vipStatusNormalView;

  private View infoView;

  private View feedbackView;

  /**
   * Must run on the UI thread with a source view that contains every id. findRequiredView fails if
   * an id is missing, and the description string names the field or method in that error.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // The id is looked up as a plain View first, so the same instance can be cast into the field
    // and also get a listener.
    view = Utils.findRequiredView(source, R.id.me_iv_avatar, "field 'meIvAvatar' and method 'onClick'");
    target.meIvAvatar = Utils.castView(view, R.id.me_iv_avatar, "field 'meIvAvatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open a screen
    // twice. Every listener forwards to the fragment's one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_tv_name, "field 'meTvName' and method 'onClick'");
    target.meTvName = Utils.castView(view, R.id.me_tv_name, "field 'meTvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.ivVipLabel = Utils.findRequiredViewAsType(source, R.id.me_iv_vip_status, "field 'ivVipLabel'", ImageView.class);
    target.meTvTime = Utils.findRequiredViewAsType(source, R.id.me_tv_time, "field 'meTvTime'", TextView.class);
    target.meTvTimeLabel = Utils.findRequiredViewAsType(source, R.id.me_tv_time_label, "field 'meTvTimeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_layout_kefu, "field 'meLayoutKefu' and method 'onClick'");
    target.meLayoutKefu = Utils.castView(view, R.id.me_layout_kefu, "field 'meLayoutKefu'", RelativeLayout.class);
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_layout_setting, "field 'meLayoutSetting' and method 'onClick'");
    target.meLayoutSetting = Utils.castView(view, R.id.me_layout_setting, "field 'meLayoutSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unLogin, "field 'tvUnLogin' and method 'onClick'");
    target.tvUnLogin = Utils.castView(view, R.id.tv_unLogin, "field 'tvUnLogin'", TextView.class);
    unLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.me_banner, "field 'banner'", Banner.class);
    target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.user_tv_vip_entry_status, "field 'tvVipStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_layout_vip_status_vip, "field 'layoutVip' and method 'onClick'");
    target.layoutVip = Utils.castView(view, R.id.user_layout_vip_status_vip, "field 'layoutVip'", ConstraintLayout.class);
    vipStatusVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_layout_vip_status_normal, "field 'layoutNormal' and method 'onClick'");
    target.layoutNormal = Utils.castView(view, R.id.user_layout_vip_status_normal, "field 'layoutNormal'", ConstraintLayout.class);
    vipStatusNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.user_layout_ad, "field 'layoutAd'", FrameLayout.class);
    // The info and feedback rows carry only a click handler; no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.me_layout_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_layout_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * May run only once; a second call throws because target is already null. After this, all of the
   * fragment's view fields read null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meIvAvatar = null;
    target.meTvName = null;
    target.ivVipLabel = null;
    target.meTvTime = null;
    target.meTvTimeLabel = null;
    target.meLayoutKefu = null;
    target.meLayoutSetting = null;
    target.tvUnLogin = null;
    target.banner = null;
    target.tvVipStatus = null;
    target.layoutVip = null;
    target.layoutNormal = null;
    target.layoutAd = null;

    // Removing each listener drops the view's reference to the fragment through the anonymous
    // forwarding class.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    unLoginView.setOnClickListener(null);
    unLoginView = null;
    vipStatusVipView.setOnClickListener(null);
    vipStatusVipView = null;
    vipStatusNormalView.setOnClickListener(null);
    vipStatusNormalView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
