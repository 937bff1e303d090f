/*
 * Connects Pic2TextDetailActivity's annotated fields to views in its layout, and routes taps on
 * the title bar, resize, re-recognize, translate, copy and export views to its onClick. The
 * constructor searches the given root view by id, casts each match to the field's type, and
 * attaches a debouncing click listener to the six tappable views. It keeps those six views so
 * unbind can later detach their listeners. unbind clears the target's fifteen view fields and all
 * six listeners, and throws if called a second time.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;
import com.ft.scanner.widget.ZoomImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Pic2TextDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is what unbind checks to reject a repeat
   * call.
   */
  private Pic2TextDetailActivity target;

  /**
   * This and the next five fields hold the tappable views only so unbind can remove their
   * listeners.
   */
  private View viewTitlebar;

  private View viewResize;

  private View viewRec;

  private View viewTranslate;

  private View viewCopy;

  private View viewWord;

  @UiThread
  public Pic2TextDetailActivity_ViewBinding(Pic2TextDetailActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity layout can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Pic2TextDetailActivity_ViewBinding(final Pic2TextDetailActivity target, View source) {
    this.target = target;

    View view;
    // Because the title bar is both a field and a click target, it is found first and then cast,
    // unlike plain fields, which use a single combined lookup.
    view = Utils.findRequiredView(source, R.id.pic2text_detail_titlebar, "field 'titlebar' and method 'onClick'");
    target.titlebar = Utils.castView(view, R.id.pic2text_detail_titlebar, "field 'titlebar'", LinearLayout.class);
    viewTitlebar = view;
    // The debouncing listener ignores a tap that arrives before the main thread re-enables clicks,
    // so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler, so each is found and type-checked in one call, which
    // throws with the field name if the id is absent or the class differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_tv_title, "field 'tvTitle'", TextView.class);
    target.rbImg = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_rb_img, "field 'rbImg'", RadioButton.class);
    target.rbText = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_rb_text, "field 'rbText'", RadioButton.class);
    target.rgSwitch = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_rg_switch, "field 'rgSwitch'", RadioGroup.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_iv_img, "field 'ivImg'", ZoomImageView.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_et, "field 'etResult'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pic2text_detail_layout_resize, "field 'layoutResize' and method 'onClick'");
    target.layoutResize = Utils.castView(view, R.id.pic2text_detail_layout_resize, "field 'layoutResize'", LinearLayout.class);
    viewResize = view;
    // Every listener forwards the tapped view unchanged, so onClick's switch on its id decides the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_detail_layout_rec, "field 'layoutRec' and method 'onClick'");
    target.layoutRec = Utils.castView(view, R.id.pic2text_detail_layout_rec, "field 'layoutRec'", LinearLayout.class);
    viewRec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutImgOperations = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_layout_img_operations, "field 'layoutImgOperations'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pic2text_detail_layout_translate, "field 'layoutTranslate' and method 'onClick'");
    target.layoutTranslate = Utils.castView(view, R.id.pic2text_detail_layout_translate, "field 'layoutTranslate'", LinearLayout.class);
    viewTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_detail_layout_copy, "field 'layoutCopy' and method 'onClick'");
    target.layoutCopy = Utils.castView(view, R.id.pic2text_detail_layout_copy, "field 'layoutCopy'", LinearLayout.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_detail_layout_word, "field 'layoutWord' and method 'onClick'");
    target.layoutWord = Utils.castView(view, R.id.pic2text_detail_layout_word, "field 'layoutWord'", RelativeLayout.class);
    viewWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTextOperations = Utils.findRequiredViewAsType(source, R.id.pic2text_detail_layout_text_operations, "field 'layoutTextOperations'", LinearLayout.class);
    // Unlike the other ids, this one has no screen prefix; the lookup takes the first match under
    // the search root.
    target.ivVipLabel = Utils.findRequiredViewAsType(source, R.id.iv_vip_label, "field 'ivVipLabel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Pic2TextDetailActivity target = this.target;
    // Rejects a second unbind instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the fifteen bound fields is nulled, so the activity no longer references its views
    // after unbinding.
    target.titlebar = null;
    target.tvTitle = null;
    target.rbImg = null;
    target.rbText = null;
    target.rgSwitch = null;
    target.ivImg = null;
    target.etResult = null;
    target.layoutResize = null;
    target.layoutRec = null;
    target.layoutImgOperations = null;
    target.layoutTranslate = null;
    target.layoutCopy = null;
    target.layoutWord = null;
    target.layoutTextOperations = null;
    target.ivVipLabel = null;

    // Listeners are cleared before the view references go, so the views no longer keep the
    // activity reachable through their click handlers.
    viewTitlebar.setOnClickListener(null);
    viewTitlebar = null;
    viewResize.setOnClickListener(null);
    viewResize = null;
    viewRec.setOnClickListener(null);
    viewRec = null;
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewWord.setOnClickListener(null);
    viewWord = null;
  }
}
