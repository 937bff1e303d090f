/*
 * Binds the unregister screen's views into UnregisterActivity's public fields and sends clicks on
 * the back icon, confirm text and cancel text to its single onClick, which switches on the view
 * id. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. The three clickable views are also kept here so unbind can detach their
 * listeners. unbind clears both sides and may run only once.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  private View viewBack;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is missing from the
    // layout; castView does the same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.unregister_layout_iv_back, "field 'unregisterLayoutIvBack' and method 'onClick'");
    target.unregisterLayoutIvBack = Utils.castView(view, R.id.unregister_layout_iv_back, "field 'unregisterLayoutIvBack'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops further clicks until its posted reset runs, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.unregisterLayoutTitle = Utils.findRequiredViewAsType(source, R.id.unregister_layout_title, "field 'unregisterLayoutTitle'", RelativeLayout.class);
    target.unregisterIvLogo = Utils.findRequiredViewAsType(source, R.id.unregister_iv_logo, "field 'unregisterIvLogo'", ImageView.class);
    target.unregisterLayoutInfo = Utils.findRequiredViewAsType(source, R.id.unregister_layout_info, "field 'unregisterLayoutInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unregister_tv_ok, "field 'unregisterTvOk' and method 'onClick'");
    target.unregisterTvOk = Utils.castView(view, R.id.unregister_tv_ok, "field 'unregisterTvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unregister_tv_cancel, "field 'unregisterTvCancel' and method 'onClick'");
    target.unregisterTvCancel = Utils.castView(view, R.id.unregister_tv_cancel, "field 'unregisterTvCancel'", TextView.class);
    viewCancel = view;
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
    UnregisterActivity target = this.target;
    // Nulling target first makes a second call throw here. Afterwards the activity no longer holds
    // the views, and the views no longer hold the activity through their listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unregisterLayoutIvBack = null;
    target.unregisterLayoutTitle = null;
    target.unregisterIvLogo = null;
    target.unregisterLayoutInfo = null;
    target.unregisterTvOk = null;
    target.unregisterTvCancel = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
