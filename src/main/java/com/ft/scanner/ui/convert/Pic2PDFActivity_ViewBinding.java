/*
 * Connects Pic2PDFActivity's annotated fields to the views in its layout and routes clicks on the
 * retake, overturn and next areas to its onClick. Each required view is looked up by id in the
 * source view. The three clickable views are also kept here, so that unbind can remove their
 * listeners after nulling the activity's fields; a second unbind call throws.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

public class Pic2PDFActivity_ViewBinding implements Unbinder {
  private Pic2PDFActivity target;

  /**
   * Held only so unbind can detach the click listener set on it; overturnView and nextView serve
   * the same purpose.
   */
  private View retakeView;

  private View overturnView;

  private View nextView;

  @UiThread
  public Pic2PDFActivity_ViewBinding(Pic2PDFActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Pic2PDFActivity_ViewBinding(final Pic2PDFActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TitleBar.class);
    target.ivSrc = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'ivSrc'", ImageView.class);
    target.ivRetake = Utils.findRequiredViewAsType(source, R.id.iv_retake, "field 'ivRetake'", ImageView.class);
    target.tvRetake = Utils.findRequiredViewAsType(source, R.id.tv_retake, "field 'tvRetake'", TextView.class);
    // findRequiredView fails with the quoted description if the id is missing; the text names both
    // the field and the click method bound to it.
    View view = Utils.findRequiredView(source, R.id.layout_retake, "field 'layoutRetake' and method 'onClick'");
    target.layoutRetake = Utils.castView(view, R.id.layout_retake, "field 'layoutRetake'", RelativeLayout.class);
    retakeView = view;
    // Debounced so rapid repeat taps do not call onClick twice; onClick tells the three sources
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivOverturn = Utils.findRequiredViewAsType(source, R.id.iv_overturn, "field 'ivOverturn'", ImageView.class);
    target.tvOverturn = Utils.findRequiredViewAsType(source, R.id.tv_overturn, "field 'tvOverturn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_overturn, "field 'layoutOverturn' and method 'onClick'");
    target.layoutOverturn = Utils.castView(view, R.id.layout_overturn, "field 'layoutOverturn'", RelativeLayout.class);
    overturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_next, "field 'layoutNext' and method 'onClick'");
    target.layoutNext = Utils.castView(view, R.id.layout_next, "field 'layoutNext'", RelativeLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolLayout = Utils.findRequiredViewAsType(source, R.id.tool_layout, "field 'toolLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Pic2PDFActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivSrc = null;
    target.ivRetake = null;
    target.tvRetake = null;
    target.layoutRetake = null;
    target.ivOverturn = null;
    target.tvOverturn = null;
    target.layoutOverturn = null;
    target.layoutNext = null;
    target.toolLayout = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so these
    // views no longer keep it reachable.
    retakeView.setOnClickListener(null);
    retakeView = null;
    overturnView.setOnClickListener(null);
    overturnView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
