/*
 * Looks up the back image under the root view, which defaults to the decor view, and stores it in
 * UserProtocolActivity's backBtn field. Its clicks are debounced and routed to onClick. unbind
 * nulls the field and the stored target and removes the click listener, so a second call throws
 * IllegalStateException.
 */
package com.ft.scanner.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  private View backButtonView;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(final UserProtocolActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", ImageView.class);
    // Kept so that unbind() can remove the click listener.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    // target is nulled on the first unbind, so this rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
