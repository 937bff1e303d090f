/*
 * Binds LoginActivity's views in the Butter Knife way. The constructor looks up each required view
 * under a root view, by default the window's decor view, and stores it in the matching public
 * field of the activity. Three of those views, the back arrow, the send-code button and the WeChat
 * row, get click listeners that all call the activity's single onClick. unbind reverses this by
 * clearing every field and listener. A second unbind throws.
 */
package com.ft.scanner.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, and unbind checks it to catch a second call.
     */
    private LoginActivity target;

    /**
     * Each of these three keeps a clickable view only so unbind can detach its listener after the
     * activity's field has been cleared.
     */
    private View viewToolbarIvBack;

    private View viewRlWxLogin;

    private View viewTvSendCode;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the root, so every id must be somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field in
        // that error. A layout missing any of these views fails here at bind time, not later on
        // first use.
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
        view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "field 'toolbarIvBack' and method 'onClick'");
        // A view that takes a click and fills a field is found once and then cast. The same
        // instance both fills the field and gets the listener.
        target.toolbarIvBack = Utils.castView(view, R.id.toolbar_iv_back, "field 'toolbarIvBack'", ImageView.class);
        viewToolbarIvBack = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap does not start the WeChat or phone flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType both finds the view and checks its type. A view of the wrong
        // class throws here.
        target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
        target.tvLoginDesc = Utils.findRequiredViewAsType(source, R.id.tv_login_desc, "field 'tvLoginDesc'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
        target.rvPhoneEdit = Utils.findRequiredViewAsType(source, R.id.rv_phone_edit, "field 'rvPhoneEdit'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        viewTvSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvLoginWx = Utils.findRequiredViewAsType(source, R.id.tv_login_wx, "field 'tvLoginWx'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_wx_login, "field 'rlWxLogin' and method 'onClick'");
        target.rlWxLogin = Utils.castView(view, R.id.rl_wx_login, "field 'rlWxLogin'", ConstraintLayout.class);
        viewRlWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAgreeDesc = Utils.findRequiredViewAsType(source, R.id.tv_agree_desc, "field 'tvAgreeDesc'", TextView.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        // The checkbox is bound last. onClick reads it before either login path is allowed to run.
        target.cbLogin = Utils.findRequiredViewAsType(source, R.id.login_cb, "field 'cbLogin'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Bindings can be cleared only once. The target is nulled first, so a second call fails at
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 15 view fields are nulled so the activity stops holding the view tree.
        target.statusBarView = null;
        target.bgTop = null;
        target.toolbarIvBack = null;
        target.tvLoginTitle = null;
        target.tvLoginDesc = null;
        target.tvPhone = null;
        target.edPhone = null;
        target.rvPhoneEdit = null;
        target.tvSendCode = null;
        target.tvLoginWx = null;
        target.imageView = null;
        target.rlWxLogin = null;
        target.tvAgreeDesc = null;
        target.tvAgree = null;
        target.cbLogin = null;

        // The listeners are removed before the references are dropped, so a late click can no
        // longer reach the activity.
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
        viewTvSendCode.setOnClickListener(null);
        viewTvSendCode = null;
        viewRlWxLogin.setOnClickListener(null);
        viewRlWxLogin = null;
    }
}
