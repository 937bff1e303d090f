/*
 * Connects Pic2TextActivity's annotated fields to the views in its layout, and routes taps on the
 * expand arrow, re-recognize, edit, save and output views to its onClick. The constructor finds
 * each view by id, checks its type, and keeps the clickable ones so unbind can detach their
 * listeners. unbind then nulls every field and listener, and it may run only once.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Pic2TextActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private Pic2TextActivity target;

  /**
   * This and the next four fields hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View viewIvExpand;

  private View viewReRec;

  private View viewEdit;

  private View viewSave;

  private View viewOutput;

  @UiThread
  public Pic2TextActivity_ViewBinding(Pic2TextActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Pic2TextActivity_ViewBinding(final Pic2TextActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong class, and the
    // quoted field name appears in the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.pic2text_title_bar, "field 'titleBar'", TitleBar.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.pic2text_iv_crop, "field 'ivCrop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pic2text_iv_expand, "field 'ivExpand' and method 'onClick'");
    target.ivExpand = Utils.castView(view, R.id.pic2text_iv_expand, "field 'ivExpand'", ImageView.class);
    viewIvExpand = view;
    // The debouncing listener ignores a tap that arrives before the main thread re-enables clicks,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etResult = Utils.findRequiredViewAsType(source, R.id.pic2text_et, "field 'etResult'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pic2text_layout_re_rec, "field 'pic2textLayoutReRec' and method 'onClick'");
    target.pic2textLayoutReRec = Utils.castView(view, R.id.pic2text_layout_re_rec, "field 'pic2textLayoutReRec'", LinearLayout.class);
    viewReRec = view;
    // All five listeners forward the tapped view, which is how onClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_layout_edit, "field 'pic2textLayoutEdit' and method 'onClick'");
    target.pic2textLayoutEdit = Utils.castView(view, R.id.pic2text_layout_edit, "field 'pic2textLayoutEdit'", LinearLayout.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutCrop = Utils.findRequiredViewAsType(source, R.id.pic2text_layout_crop, "field 'layoutCrop'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.pic2text_layout_save, "field 'pic2textLayoutSave' and method 'onClick'");
    target.pic2textLayoutSave = Utils.castView(view, R.id.pic2text_layout_save, "field 'pic2textLayoutSave'", LinearLayout.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_layout_output, "field 'pic2textLayoutOutput' and method 'onClick'");
    target.pic2textLayoutOutput = Utils.castView(view, R.id.pic2text_layout_output, "field 'pic2textLayoutOutput'", LinearLayout.class);
    viewOutput = view;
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
    Pic2TextActivity target = this.target;
    // A second call fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivCrop = null;
    target.ivExpand = null;
    target.etResult = null;
    target.pic2textLayoutReRec = null;
    target.pic2textLayoutEdit = null;
    target.layoutCrop = null;
    target.pic2textLayoutSave = null;
    target.pic2textLayoutOutput = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through their listeners.
    viewIvExpand.setOnClickListener(null);
    viewIvExpand = null;
    viewReRec.setOnClickListener(null);
    viewReRec = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewOutput.setOnClickListener(null);
    viewOutput = null;
  }
}
