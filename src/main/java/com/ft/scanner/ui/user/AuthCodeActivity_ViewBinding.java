/*
 * Connects AuthCodeActivity to its layout. Each field annotated with BindView gets the view that
 * has the matching id, and the back, resend and login views get click listeners that pass the
 * click to the activity's onClick. The three clickable views are also kept in fields of their own,
 * so unbind can remove their listeners after it nulls every bound field. Binding happens once:
 * unbind clears the target, and a second call throws.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class AuthCodeActivity_ViewBinding implements Unbinder {
  private AuthCodeActivity target;

  private View viewLogin;

  private View viewBack;

  private View viewSendCode;

  @UiThread
  public AuthCodeActivity_ViewBinding(AuthCodeActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, which
    // holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthCodeActivity_ViewBinding(final AuthCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is not found, so a missing
    // view id fails at bind time and not later as a null.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "field 'titleBarIvBack' and method 'onClick'");
    // castView also checks the type; a view that is not an ImageView fails here, and the message
    // names the field.
    target.titleBarIvBack = Utils.castView(view, R.id.title_bar_iv_back, "field 'titleBarIvBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run its
    // re-enable. A quick double tap on back, resend or login therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_code2, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code2, "field 'tvSendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are found and cast in a single call.
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.numIn1Et = Utils.findRequiredViewAsType(source, R.id.num_in1_et, "field 'numIn1Et'", EditText.class);
    target.numIn2Et = Utils.findRequiredViewAsType(source, R.id.num_in2_et, "field 'numIn2Et'", EditText.class);
    target.numIn3Et = Utils.findRequiredViewAsType(source, R.id.num_in3_et, "field 'numIn3Et'", EditText.class);
    target.numIn4Et = Utils.findRequiredViewAsType(source, R.id.num_in4_et, "field 'numIn4Et'", EditText.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAgreeDesc = Utils.findRequiredViewAsType(source, R.id.tv_agree_desc, "field 'tvAgreeDesc'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.cbCode = Utils.findRequiredViewAsType(source, R.id.auth_code_cb, "field 'cbCode'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthCodeActivity target = this.target;
    // The target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references. Code that runs after unbind, such
    // as the countdown callbacks, must therefore check these fields for null.
    target.statusBarView = null;
    target.titleBarIvBack = null;
    target.tvSendCode = null;
    target.layoutTitleBar = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.numIn1Et = null;
    target.numIn2Et = null;
    target.numIn3Et = null;
    target.numIn4Et = null;
    target.editLayout = null;
    target.tvLogin = null;
    target.tvAgreeDesc = null;
    target.tvAgree = null;
    target.cbCode = null;

    // Removing the listeners means the views stop holding the anonymous listeners, which reach the
    // activity through target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
