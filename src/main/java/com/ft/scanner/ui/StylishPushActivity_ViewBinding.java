/*
 * Connects StylishPushActivity to its layout. The back image and the push switch are looked up
 * under the root view and assigned to the activity's fields, and taps on the back image are routed
 * to onClick. unbind clears the fields, detaches the click listener and drops the target, so a
 * repeated call throws IllegalStateException.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StylishPushActivity_ViewBinding implements Unbinder {
  private StylishPushActivity target;

  private View backButtonView;

  @UiThread
  public StylishPushActivity_ViewBinding(StylishPushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StylishPushActivity_ViewBinding(final StylishPushActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", ImageView.class);
    // Kept so that unbind() can detach the click listener later.
    backButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick();
      }
    });
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.stylish_push_switch, "field 'pushSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StylishPushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.pushSwitch = null;

    // The anonymous listener captures the activity, so removing it keeps the view from holding the
    // activity after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
