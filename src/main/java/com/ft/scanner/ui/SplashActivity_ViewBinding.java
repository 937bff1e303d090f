/*
 * Binds SplashActivity's ad container and phone-tips layout. It looks them up under the given root
 * view, which defaults to the window's decor view, and writes them into the activity's public
 * fields. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.layoutAD = Utils.findRequiredViewAsType(source, R.id.splash_layout_ad, "field 'layoutAD'", FrameLayout.class);
    target.layoutTips = Utils.findRequiredViewAsType(source, R.id.splash_layout_phone_tips, "field 'layoutTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the first unbind, so this rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAD = null;
    target.layoutTips = null;
  }
}
