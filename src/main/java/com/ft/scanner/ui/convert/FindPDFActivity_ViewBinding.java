/*
 * Butter Knife view binding for FindPDFActivity. It looks up the title bar, container, explorer
 * button, tab layout and pager by id under a root view and stores each one in the activity's
 * fields. Clicks on the explorer button go through a debouncing listener to the activity's
 * no-argument onClick(). unbind() nulls the fields, detaches that one listener and throws if
 * called twice.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.widget.NoScrollViewPager;
import com.ft.scanner.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindPDFActivity_ViewBinding implements Unbinder {

  private FindPDFActivity target;

  private View tvToExplorerView;

  @UiThread
  public FindPDFActivity_ViewBinding(FindPDFActivity activity) {
    // The decor view is the search root, so the content layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FindPDFActivity_ViewBinding(final FindPDFActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TitleBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_explorer, "field 'tvToExplorer' and method 'onClick'");
    target.tvToExplorer = Utils.castView(view, R.id.tv_to_explorer, "field 'tvToExplorer'", TextView.class);
    tvToExplorerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.page, "field 'pager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPDFActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.container = null;
    target.tvToExplorer = null;
    target.tabLayout = null;
    target.pager = null;

    // The view is held in its own field because target.tvToExplorer has already been nulled above.
    tvToExplorerView.setOnClickListener(null);
    tvToExplorerView = null;
  }
}
