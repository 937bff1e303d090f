/*
 * Binds LanguageChoseActivity's view fields and its back-icon click. The constructor finds each
 * required view under source, stores it in the activity's public fields, and routes debounced
 * back-icon clicks to onClick. unbind later clears those fields and the listener, and it can run
 * only once per binder.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class LanguageChoseActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which also marks the binder as already unbound.
     */
    private LanguageChoseActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public LanguageChoseActivity_ViewBinding(LanguageChoseActivity target) {
        // Uses the window's decor view as the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LanguageChoseActivity_ViewBinding(final LanguageChoseActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws, with the quoted field name in the message.
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_tv_title, "field 'titleBarTvTitle'", TextView.class);
        // The back icon is looked up once, and the same view serves both the field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "field 'titleBarIvBack' and method 'onClick'");
        target.titleBarIvBack = Utils.castView(view, R.id.title_bar_iv_back, "field 'titleBarIvBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.title_bar_layout_right_extras, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageChoseActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarView = null;
        target.titleBarTvTitle = null;
        target.titleBarIvBack = null;
        target.titleBarLayoutRightExtras = null;
        target.rvLanguage = null;

        // Clearing the listener drops the view's reference to the activity held by the anonymous
        // listener.
        backView.setOnClickListener(null);
        backView = null;
    }
}
