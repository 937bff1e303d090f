/*
 * Fills CameraActivity's view fields from a root view and routes clicks on the gallery and take
 * views to the activity's onClick. Each field is looked up by id against that root. unbind
 * reverses every assignment: it sets the view fields back to null and removes both click
 * listeners, after which the binding holds no reference to the activity.
 */
package com.ft.scanner.ui.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View takeView;

  private View galleryView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the root or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.camera_title_bar, "field 'titleBar'", TitleBar.class);
    target.typeTabLayout = Utils.findRequiredViewAsType(source, R.id.camera_tab_layout_types, "field 'typeTabLayout'", TabLayout.class);
    target.layoutPreview = Utils.findRequiredViewAsType(source, R.id.camera_layout_preview, "field 'layoutPreview'", FrameLayout.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.camera_layout_bottom, "field 'layoutBottom'");
    // The gallery and take views are kept so that unbind() can remove their click listeners.
    view = Utils.findRequiredView(source, R.id.camera_iv_gallery, "field 'ivGallery' and method 'onClick'");
    target.ivGallery = Utils.castView(view, R.id.camera_iv_gallery, "field 'ivGallery'", ImageView.class);
    galleryView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the next
    // main-thread pass, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_iv_take, "field 'ivTake' and method 'onClick'");
    target.ivTake = Utils.castView(view, R.id.camera_iv_take, "field 'ivTake'", ImageView.class);
    takeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbFlash = Utils.findRequiredViewAsType(source, R.id.camera_cb_flash, "field 'cbFlash'", CheckBox.class);
    target.tvFlash = Utils.findRequiredViewAsType(source, R.id.camera_tv_flash, "field 'tvFlash'", TextView.class);
    target.rgDetectionType = Utils.findRequiredViewAsType(source, R.id.camera_rg_switch_hw_print, "field 'rgDetectionType'", RadioGroup.class);
    target.rbHW = Utils.findRequiredViewAsType(source, R.id.camera_rb_hw, "field 'rbHW'", RadioButton.class);
    target.rbPrint = Utils.findRequiredViewAsType(source, R.id.camera_rb_print, "field 'rbPrint'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.typeTabLayout = null;
    target.layoutPreview = null;
    target.layoutBottom = null;
    target.ivGallery = null;
    target.ivTake = null;
    target.cbFlash = null;
    target.tvFlash = null;
    target.rgDetectionType = null;
    target.rbHW = null;
    target.rbPrint = null;

    // Clearing the listeners means the views no longer reach the activity through the anonymous
    // callbacks, which capture target.
    galleryView.setOnClickListener(null);
    galleryView = null;
    takeView.setOnClickListener(null);
    takeView = null;
  }
}
