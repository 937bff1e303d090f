/*
 * Wires TranslateActivity's public view fields and its onClick handler to views found under a
 * given root, and undoes that wiring in unbind. The constructor looks up each view by id and
 * assigns it to the matching field of the target. Six clickable views also get a debouncing
 * listener that forwards to target.onClick, and they are kept in private fields so unbind can
 * detach those listeners. unbind may run once: it nulls every target field, removes the six
 * listeners and drops the kept views.
 */
package com.ft.scanner.ui.convert;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TranslateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private TranslateActivity target;

  /**
   * This and the next five view fields exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View viewLanguageResult;

  private View viewEdit;

  private View viewSave;

  private View viewReRec;

  private View viewOutput;

  private View viewLanguageOrigin;

  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslateActivity_ViewBinding(final TranslateActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field, stored for unbind,
    // then given a listener.
    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.title_bar_layout_right_extras, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
    // The description string goes into the error the helper raises when the id is absent, instead
    // of a null being returned.
    view = Utils.findRequiredView(source, R.id.tv_language_origin, "field 'tvLanguageOrigin' and method 'onClick'");
    target.tvLanguageOrigin = Utils.castView(view, R.id.tv_language_origin, "field 'tvLanguageOrigin'", TextView.class);
    viewLanguageOrigin = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click reaches the same onClick, which switches on the view id.
        target.onClick(v);
      }
    });
    target.ivTranslate = Utils.findRequiredViewAsType(source, R.id.iv_translate, "field 'ivTranslate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_language_result, "field 'tvLanguageResult' and method 'onClick'");
    target.tvLanguageResult = Utils.castView(view, R.id.tv_language_result, "field 'tvLanguageResult'", TextView.class);
    viewLanguageResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layoutType'", ConstraintLayout.class);
    target.tvOriginData = Utils.findRequiredViewAsType(source, R.id.tv_origin_data, "field 'tvOriginData'", EditText.class);
    target.originTextLayout = Utils.findRequiredViewAsType(source, R.id.origin_text_layout, "field 'originTextLayout'", ScrollView.class);
    // Bound as EditText because the activity toggles its enabled state and reads its text.
    target.tvResultData = Utils.findRequiredViewAsType(source, R.id.tv_result_data, "field 'tvResultData'", EditText.class);
    target.resultTextLayout = Utils.findRequiredViewAsType(source, R.id.result_text_layout, "field 'resultTextLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.pic2text_layout_re_rec, "field 'pic2textLayoutReRec' and method 'onClick'");
    target.pic2textLayoutReRec = Utils.castView(view, R.id.pic2text_layout_re_rec, "field 'pic2textLayoutReRec'", LinearLayout.class);
    viewReRec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_layout_edit, "field 'pic2textLayoutEdit' and method 'onClick'");
    target.pic2textLayoutEdit = Utils.castView(view, R.id.pic2text_layout_edit, "field 'pic2textLayoutEdit'", LinearLayout.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_layout_save, "field 'pic2textLayoutSave' and method 'onClick'");
    target.pic2textLayoutSave = Utils.castView(view, R.id.pic2text_layout_save, "field 'pic2textLayoutSave'", LinearLayout.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic2text_layout_output, "field 'pic2textLayoutOutput' and method 'onClick'");
    target.pic2textLayoutOutput = Utils.castView(view, R.id.pic2text_layout_output, "field 'pic2textLayoutOutput'", LinearLayout.class);
    viewOutput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a handler are only found and cast; no reference is kept for unbind.
    target.pic2textLayoutBottom = Utils.findRequiredViewAsType(source, R.id.pic2text_layout_bottom, "field 'pic2textLayoutBottom'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the target fields are nulled.
    TranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to views from this layout.
    target.tvDes = null;
    target.titleBar = null;
    target.titleBarLayoutRightExtras = null;
    target.tvTranslate = null;
    target.tvLanguageOrigin = null;
    target.ivTranslate = null;
    target.tvLanguageResult = null;
    target.layoutType = null;
    target.tvOriginData = null;
    target.originTextLayout = null;
    target.tvResultData = null;
    target.resultTextLayout = null;
    target.pic2textLayoutReRec = null;
    target.pic2textLayoutEdit = null;
    target.pic2textLayoutSave = null;
    target.pic2textLayoutOutput = null;
    target.pic2textLayoutBottom = null;
    target.container = null;

    // Detaching the listeners stops these views from calling back into the activity after unbind.
    viewLanguageOrigin.setOnClickListener(null);
    viewLanguageOrigin = null;
    viewLanguageResult.setOnClickListener(null);
    viewLanguageResult = null;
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
