/*
 * Looks up the name text and the container layout of a LanguageDataAdapter.ViewHolder row by ID,
 * and clears both on unbind.
 */
package com.ft.scanner.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.scanner.R;

public class LanguageDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LanguageDataAdapter$ViewHolder_ViewBinding(LanguageDataAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from the row layout or the view has another type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageDataAdapter.ViewHolder target = this.target;
        // A second unbind call throws here, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.constraintLayout = null;
    }

    private LanguageDataAdapter.ViewHolder target;
}
