/*
 * Binds SettingActivity's views in the Butter Knife way. The constructor finds each required view
 * under a root view, by default the window's decor view, and assigns it to the matching public
 * field on the activity. Six rows or buttons get click listeners that all call the activity's one
 * onClick, which switches on the view id. unbind nulls every field and removes the six listeners.
 * It throws if the bindings were already cleared.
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

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private SettingActivity target;

    /**
     * These six fields each keep one clickable view. unbind can then detach its listener after the
     * activity's own field is gone.
     */
    private View viewTitleBarIvBack;

    private View viewLayoutVersion;

    private View viewLayoutProtocol;

    private View viewLayoutPrivacy;

    private View viewLayoutCancelAccount;

    private View viewLayoutLogout;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the root, so every required id must be inside the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field in
        // that message. A layout missing any of these views fails here, at bind time.
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_tv_title, "field 'titleBarTvTitle'", TextView.class);
        // A view that is both a field and a click target is found once and then cast. The cast
        // view fills the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "field 'titleBarIvBack' and method 'onClick'");
        target.titleBarIvBack = Utils.castView(view, R.id.title_bar_iv_back, "field 'titleBarIvBack'", ImageView.class);
        viewTitleBarIvBack = view;
        // Each clickable view gets its own DebouncingOnClickListener, which drops repeat clicks
        // arriving in quick succession. A fast double tap therefore cannot open two dialogs or two
        // pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType finds the view and checks its class in one step. A type mismatch
        // throws with the field name.
        target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.title_bar_layout_right_extras, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
        target.tvVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_version_value, "field 'tvVersionValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_version, "field 'layoutVersion' and method 'onClick'");
        target.layoutVersion = Utils.castView(view, R.id.layout_version, "field 'layoutVersion'", RelativeLayout.class);
        viewLayoutVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_protocol, "field 'layoutProtocol' and method 'onClick'");
        target.layoutProtocol = Utils.castView(view, R.id.layout_protocol, "field 'layoutProtocol'", RelativeLayout.class);
        viewLayoutProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_privacy, "field 'layoutPrivacy' and method 'onClick'");
        target.layoutPrivacy = Utils.castView(view, R.id.layout_privacy, "field 'layoutPrivacy'", RelativeLayout.class);
        viewLayoutPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // The cancel-account row is bound like the others. initData decides whether it is shown,
        // based on the login state.
        view = Utils.findRequiredView(source, R.id.layout_cancel_account, "field 'layoutCancelAccount' and method 'onClick'");
        target.layoutCancelAccount = Utils.castView(view, R.id.layout_cancel_account, "field 'layoutCancelAccount'", RelativeLayout.class);
        viewLayoutCancelAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The logout row's listener leads to the confirmation dialog through onClick. Clicks are
        // debounced here before they reach it.
        view = Utils.findRequiredView(source, R.id.layout_logout, "field 'layoutLogout' and method 'onClick'");
        target.layoutLogout = Utils.castView(view, R.id.layout_logout, "field 'layoutLogout'", RelativeLayout.class);
        viewLayoutLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Holds the push registration ID that initData writes.
        target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Clearing is allowed only once. The target is nulled first, so a repeat call stops at
        // this check and changes nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 14 view fields are nulled so the activity no longer holds the view tree after
        // unbinding.
        target.statusBarView = null;
        target.titleBarTvTitle = null;
        target.titleBarIvBack = null;
        target.titleBarLayoutRightExtras = null;
        target.tvVersionValue = null;
        target.layoutVersion = null;
        target.ivCheck = null;
        target.layoutProtocol = null;
        target.layoutPrivacy = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.layoutCancelAccount = null;
        target.layoutLogout = null;
        target.tvTest = null;

        // The listeners are removed before the stored views are dropped. After unbind, a click can
        // no longer call onClick on the activity.
        viewTitleBarIvBack.setOnClickListener(null);
        viewTitleBarIvBack = null;
        viewLayoutVersion.setOnClickListener(null);
        viewLayoutVersion = null;
        viewLayoutProtocol.setOnClickListener(null);
        viewLayoutProtocol = null;
        viewLayoutPrivacy.setOnClickListener(null);
        viewLayoutPrivacy = null;
        viewLayoutCancelAccount.setOnClickListener(null);
        viewLayoutCancelAccount = null;
        viewLayoutLogout.setOnClickListener(null);
        viewLayoutLogout = null;
    }
}
