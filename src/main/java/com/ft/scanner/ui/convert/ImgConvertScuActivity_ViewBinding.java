/*
 * Butter Knife view binding for ImgConvertScuActivity. It looks up the title bar, preview image,
 * take-again icon and save text by id and stores them in the activity's fields. The export view is
 * looked up only to receive a click listener. Clicks on all four clickable views go through
 * debouncing listeners to the activity's onClick(View), which switches on the view id. The binder
 * keeps its own references to those views so that unbind() can detach every listener after nulling
 * the fields.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImgConvertScuActivity_ViewBinding implements Unbinder {

  private ImgConvertScuActivity target;

  private View imgOriginView;

  private View takeAgainView;

  private View saveView;

  private View exportView;

  @UiThread
  public ImgConvertScuActivity_ViewBinding(ImgConvertScuActivity activity) {
    // The decor view is the search root, so the content layout must be set before this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ImgConvertScuActivity_ViewBinding(final ImgConvertScuActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.img_origin, "field 'imgOrigin' and method 'onClick'");
    target.imgOrigin = Utils.castView(view, R.id.img_origin, "field 'imgOrigin'", ImageView.class);
    imgOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_again, "field 'ivTakeAgain' and method 'onClick'");
    target.ivTakeAgain = Utils.castView(view, R.id.iv_take_again, "field 'ivTakeAgain'", ImageView.class);
    takeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Export has no field in the activity; its description names only the method, so the view is
    // not cast and is kept only for the listener.
    view = Utils.findRequiredView(source, R.id.tv_export, "method 'onClick'");
    exportView = view;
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
    ImgConvertScuActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four bound fields are cleared, since export has no field.
    target.back = null;
    target.imgOrigin = null;
    target.ivTakeAgain = null;
    target.tvSave = null;

    // The listeners are removed through the views kept here, because the target's fields were
    // nulled above and export never had one.
    imgOriginView.setOnClickListener(null);
    imgOriginView = null;
    takeAgainView.setOnClickListener(null);
    takeAgainView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}
