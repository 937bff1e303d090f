/*
 * Binds SubscribeProtocolActivity's back button and forwards its clicks to the activity's onClick
 * through a debouncing listener. The clicked view is also kept here, so unbind can detach the
 * listener after clearing the activity's field. unbind works once per binding; a second call
 * throws.
 */
package com.ft.scanner.ui.vip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class SubscribeProtocolActivity_ViewBinding implements Unbinder {
  private SubscribeProtocolActivity target;

  /**
   * Held apart from target.backBtn because unbind drops the target reference first and still needs
   * the view to remove its listener.
   */
  private View backBtnView;

  @UiThread
  public SubscribeProtocolActivity_ViewBinding(SubscribeProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeProtocolActivity_ViewBinding(final SubscribeProtocolActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing id produces an error
    // that points at both.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a double tap cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;

    // The listener captures the activity, so clearing it stops the view from keeping that activity
    // reachable.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
