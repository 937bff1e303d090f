/*
 * Binds UserActivity's views. Ten activity fields get their views cast to the declared types, and
 * eight clickable views get debounced listeners that all call the activity's single onClick, which
 * switches on the id. The info row, the feedback row and the VIP entry are not activity fields;
 * they are held here only so unbind can detach their listeners. The one-argument constructor looks
 * views up from the decor view, so the content view must already be set. unbind undoes every field
 * and listener and may be called once.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.youth.banner.Banner;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  /**
   * These eight views are held only so unbind can remove their click listeners.
   */
  private View viewAvatar;

  private View viewName;

  private View viewKefu;

  private View viewSetting;

  private View viewUnLogin;

  private View viewVipEntry;

  private View viewInfo;

  private View viewFeedback;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // Every id must exist in the layout with the expected type; otherwise the constructor throws
    // at that lookup, and the fields after it are never set.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.user_title_bar, "field 'titleBar'", TitleBar.class);
    // Clickable fields are found once and then both cast into the field and given a listener, so
    // the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.me_iv_avatar, "field 'meIvAvatar' and method 'onClick'");
    target.meIvAvatar = Utils.castView(view, R.id.me_iv_avatar, "field 'meIvAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_tv_name, "field 'meTvName' and method 'onClick'");
    target.meTvName = Utils.castView(view, R.id.me_tv_name, "field 'meTvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVipLabel = Utils.findRequiredViewAsType(source, R.id.me_iv_vip_status, "field 'ivVipLabel'", ImageView.class);
    target.meTvTime = Utils.findRequiredViewAsType(source, R.id.me_tv_time, "field 'meTvTime'", TextView.class);
    target.meTvTimeLabel = Utils.findRequiredViewAsType(source, R.id.me_tv_time_label, "field 'meTvTimeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_layout_kefu, "field 'meLayoutKefu' and method 'onClick'");
    target.meLayoutKefu = Utils.castView(view, R.id.me_layout_kefu, "field 'meLayoutKefu'", RelativeLayout.class);
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_layout_setting, "field 'meLayoutSetting' and method 'onClick'");
    target.meLayoutSetting = Utils.castView(view, R.id.me_layout_setting, "field 'meLayoutSetting'", RelativeLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unLogin, "field 'tvUnLogin' and method 'onClick'");
    target.tvUnLogin = Utils.castView(view, R.id.tv_unLogin, "field 'tvUnLogin'", TextView.class);
    viewUnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.me_banner, "field 'banner'", Banner.class);
    // The description mentions only the method because no field takes this view, so it is found
    // but never cast.
    view = Utils.findRequiredView(source, R.id.me_layout_info, "method 'onClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_layout_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The VIP entry has no field; onClick's user_tv_vip_entry_status case opens VipActivity and
    // logs me_to_vip.
    view = Utils.findRequiredView(source, R.id.user_tv_vip_entry_status, "method 'onClick'");
    viewVipEntry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling target first makes a second call throw Bindings already cleared. The field clearing
   * below releases the activity's hold on its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.meIvAvatar = null;
    target.meTvName = null;
    target.ivVipLabel = null;
    target.meTvTime = null;
    target.meTvTimeLabel = null;
    target.meLayoutKefu = null;
    target.meLayoutSetting = null;
    target.tvUnLogin = null;
    target.banner = null;

    // Removing each listener drops the views' reference back to the activity through
    // target.onClick. The order does not matter, since the eight listeners are independent.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUnLogin.setOnClickListener(null);
    viewUnLogin = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewVipEntry.setOnClickListener(null);
    viewVipEntry = null;
  }
}
