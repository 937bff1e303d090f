/*
 * Wires the VIP purchase screen's views into VipActivity: each id is found in the decor view or a
 * given root, type-checked and stored in a field of the activity. Four views get debouncing click
 * listeners: the title back arrow, the pay button and the wx and ali pay rows. All four call the
 * same onClick(View), so that method must tell them apart by the view it receives. Those four
 * views are also kept here so unbind can remove their listeners after nulling every field. Any
 * missing id or mismatched view type throws during construction.
 */
package com.ft.scanner.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;
import com.ft.scanner.widget.AutoHeightViewPager;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its nullness is what unbind checks to detect a
   * repeated call.
   */
  private VipActivity target;

  /**
   * The four clickable views are held here, not read back from the activity, because unbind clears
   * the activity's fields before it detaches listeners.
   */
  private View titleBarBackView;

  private View payView;

  private View wxPayView;

  private View aliPayView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the search root, which only holds the layout after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so any view type with this id is accepted.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_tv_title, "field 'titleBarTvTitle'", TextView.class);
    // findRequiredView followed by castView lets the same view serve as both the typed field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, R.id.title_bar_iv_back, "field 'titleBarIvBack'", ImageView.class);
    titleBarBackView = view;
    // Every listener forwards the clicked view itself, which is how onClick can tell the back
    // arrow from the pay controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.title_bar_layout_right_extras, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.vipBanner = Utils.findRequiredViewAsType(source, R.id.vip_banner, "field 'vipBanner'", Banner.class);
    target.vipTypeTab = Utils.findRequiredViewAsType(source, R.id.vip_tab_layout, "field 'vipTypeTab'", TabLayout.class);
    target.extrasTab = Utils.findRequiredViewAsType(source, R.id.vip_tab_extras_layout, "field 'extrasTab'", TabLayout.class);
    target.tvBuyTips = Utils.findRequiredViewAsType(source, R.id.vip_tv_buy_tips, "field 'tvBuyTips'", TextView.class);
    target.pagerExtras = Utils.findRequiredViewAsType(source, R.id.vip_pager_extras, "field 'pagerExtras'", AutoHeightViewPager.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.vip_rv_comment, "field 'rvComment'", RecyclerView.class);
    target.ivFun = Utils.findRequiredViewAsType(source, R.id.vip_iv_function, "field 'ivFun'", ImageView.class);
    target.timeLevelLv = Utils.findRequiredViewAsType(source, R.id.time_level_lv, "field 'timeLevelLv'", RecyclerView.class);
    target.vipLevelLv = Utils.findRequiredViewAsType(source, R.id.vip_level_lv, "field 'vipLevelLv'", RecyclerView.class);
    target.vipRbPayAli = Utils.findRequiredViewAsType(source, R.id.vip_rb_pay_ali, "field 'vipRbPayAli'", RadioButton.class);
    target.vipRbPayWx = Utils.findRequiredViewAsType(source, R.id.vip_rb_pay_wx, "field 'vipRbPayWx'", RadioButton.class);
    // The pay button goes through the same shared onClick, and debouncing keeps a quick double tap
    // from triggering two payment actions.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVipNums = Utils.findRequiredViewAsType(source, R.id.vip_tv_vip_nums, "field 'tvVipNums'", TextView.class);
    target.userInfoBar = Utils.findRequiredViewAsType(source, R.id.user_info_bar, "field 'userInfoBar'", LinearLayout.class);
    target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", ConstraintLayout.class);
    target.tvOriginalValue = Utils.findRequiredViewAsType(source, R.id.tv_original_value, "field 'tvOriginalValue'", TextView.class);
    target.tvActualPaymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment_price, "field 'tvActualPaymentPrice'", TextView.class);
    target.tvSubscribeTip = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_tip, "field 'tvSubscribeTip'", TextView.class);
    // The wx pay row is both a field and a click source, unlike the ali row below.
    view = Utils.findRequiredView(source, R.id.vip_layout_pay_wx, "field 'vipWxPayLayout' and method 'onClick'");
    target.vipWxPayLayout = Utils.castView(view, R.id.vip_layout_pay_wx, "field 'vipWxPayLayout'", ConstraintLayout.class);
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like statusBarView, bound without a type check.
    target.viewHelp = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp'");
    // The ali pay row only gets a click listener and no activity field, so this class holds the
    // only reference needed to detach it.
    view = Utils.findRequiredView(source, R.id.vip_layout_pay_ali, "method 'onClick'");
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a failure part-way still marks the binding as used.
    this.target = null;

    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.vipBanner = null;
    target.vipTypeTab = null;
    target.extrasTab = null;
    target.tvBuyTips = null;
    target.pagerExtras = null;
    target.rvComment = null;
    target.ivFun = null;
    target.timeLevelLv = null;
    target.vipLevelLv = null;
    target.vipRbPayAli = null;
    target.vipRbPayWx = null;
    target.tvPay = null;
    target.tvVipNums = null;
    target.userInfoBar = null;
    target.layoutCoupon = null;
    target.tvOriginalValue = null;
    target.tvActualPaymentPrice = null;
    target.tvSubscribeTip = null;
    target.vipWxPayLayout = null;
    target.viewHelp = null;

    // Each anonymous listener captures the activity; removing them keeps the views from holding it
    // after unbind.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    payView.setOnClickListener(null);
    payView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;
  }
}
