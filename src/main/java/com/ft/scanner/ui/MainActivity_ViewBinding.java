/*
 * Assigns MainActivity's four public view fields from its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType throws if an
 * id is missing or has the wrong view type, so a layout change breaks binding at startup.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;
import com.ft.scanner.widget.NoScrollViewPager;
import com.ft.scanner.widget.menu.BottomMenu;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.main_iv_camera, "field 'ivCamera'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.main_bottom_menu, "field 'bottomMenu'", BottomMenu.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.main_tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCamera = null;
    target.viewPager = null;
    target.bottomMenu = null;
    target.tvTips = null;
  }
}
