/*
 * Binds the two views BuyTipsActivity uses by finding them by id in the activity's decor view, or
 * in a given root, and storing them in its public fields. unbind later clears those fields.
 * findRequiredViewAsType throws when an id is missing or its view has another type, so the layout
 * must contain both.
 */
package com.ft.scanner.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

public class BuyTipsActivity_ViewBinding implements Unbinder {
  private BuyTipsActivity target;

  @UiThread
  public BuyTipsActivity_ViewBinding(BuyTipsActivity target) {
    // The decor view only holds the layout once the content view is set, so this constructor has
    // to run after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyTipsActivity_ViewBinding(BuyTipsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'titleBar'", TitleBar.class);
    target.tvSubscribeRule = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_rule, "field 'tvSubscribeRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTipsActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvSubscribeRule = null;
  }
}
