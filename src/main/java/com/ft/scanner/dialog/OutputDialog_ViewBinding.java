/*
 * Connects an OutputDialog to the views in its layout. The constructor looks up each required view
 * by resource id and writes it into the matching dialog field. For the eleven clickable views it
 * also installs a debouncing listener that forwards to the dialog's single onClick(View), and
 * keeps the view here so unbind can detach it later. Binding must run after the dialog's content
 * view is set, because a missing or wrongly typed view makes the lookup throw. Unbind then clears
 * the dialog's fields and listeners, and it may run only once.
 */
package com.ft.scanner.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OutputDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, and that null also marks the bindings as already
   * cleared.
   */
  private OutputDialog target;

  /**
   * Each tracked View field below exists so unbind can remove its listener. The dialog's own
   * fields cannot serve, because unbind nulls them before it detaches listeners.
   */
  private View closeView;

  private View wordView;

  private View saveView;

  private View txtView;

  private View copyView;

  private View editView;

  private View sendWechatView;

  private View messageView;

  private View emailView;

  private View moreView;

  private View bluetoothView;

  @UiThread
  public OutputDialog_ViewBinding(OutputDialog dialog) {
    // Uses the window's decor view as the search root, so the dialog must already have a window
    // with its content set. A null window would throw here.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public OutputDialog_ViewBinding(final OutputDialog dialog, View source) {
    this.target = dialog;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view is not a TextView, so the layout and the field type must agree.
    dialog.outputTvTitle = Utils.findRequiredViewAsType(source, R.id.output_tv_title, "field 'outputTvTitle'", TextView.class);
    // Clickable views are fetched untyped first so the same instance can be cast into a field and
    // also given a listener. The description string is used only in the error message.
    View view = Utils.findRequiredView(source, R.id.output_iv_close, "field 'ivClose' and method 'onClick'");
    dialog.ivClose = Utils.castView(view, R.id.output_iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread runs,
    // so a fast double tap on a bound button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same dialog.onClick, which therefore has to tell
        // buttons apart by the passed view's id.
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_word, "field 'outputLayoutWord' and method 'onClick'");
    dialog.outputLayoutWord = Utils.castView(view, R.id.output_layout_word, "field 'outputLayoutWord'", LinearLayout.class);
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_save, "field 'outputLayoutSave' and method 'onClick'");
    dialog.outputLayoutSave = Utils.castView(view, R.id.output_layout_save, "field 'outputLayoutSave'", LinearLayout.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_txt, "field 'outputLayoutTxt' and method 'onClick'");
    dialog.outputLayoutTxt = Utils.castView(view, R.id.output_layout_txt, "field 'outputLayoutTxt'", LinearLayout.class);
    txtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_copy, "field 'outputLayoutCopy' and method 'onClick'");
    dialog.outputLayoutCopy = Utils.castView(view, R.id.output_layout_copy, "field 'outputLayoutCopy'", LinearLayout.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_edit, "field 'outputLayoutEdit' and method 'onClick'");
    dialog.outputLayoutEdit = Utils.castView(view, R.id.output_layout_edit, "field 'outputLayoutEdit'", LinearLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    // Views bound without a listener, like this one, the two dividers, the bottom layout and
    // tvVipTip, are not tracked here, since unbind only needs to null their dialog fields.
    dialog.outputTvSendTo = Utils.findRequiredViewAsType(source, R.id.output_tv_send_to, "field 'outputTvSendTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.output_layout_send_wechat, "field 'outputLayoutSendWechat' and method 'onClick'");
    dialog.outputLayoutSendWechat = Utils.castView(view, R.id.output_layout_send_wechat, "field 'outputLayoutSendWechat'", LinearLayout.class);
    sendWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_message, "field 'outputLayoutMessage' and method 'onClick'");
    dialog.outputLayoutMessage = Utils.castView(view, R.id.output_layout_message, "field 'outputLayoutMessage'", LinearLayout.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_email, "field 'outputLayoutEmail' and method 'onClick'");
    dialog.outputLayoutEmail = Utils.castView(view, R.id.output_layout_email, "field 'outputLayoutEmail'", LinearLayout.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.output_layout_more, "field 'outputLayoutMore' and method 'onClick'");
    dialog.outputLayoutMore = Utils.castView(view, R.id.output_layout_more, "field 'outputLayoutMore'", LinearLayout.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    // findRequiredView without a type returns a plain View, so these two dialog fields receive the
    // view uncast.
    dialog.outputViewDivide = Utils.findRequiredView(source, R.id.output_view_divide, "field 'outputViewDivide'");
    dialog.outputViewDivide2 = Utils.findRequiredView(source, R.id.output_view_divide2, "field 'outputViewDivide2'");
    dialog.pic2textLayoutBottom = Utils.findRequiredViewAsType(source, R.id.pic2text_layout_bottom, "field 'pic2textLayoutBottom'", LinearLayout.class);
    // tvVipTip is bound as an ImageView, so changing that widget's type in the layout makes this
    // lookup throw.
    dialog.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.output_layout_bluetooth, "field 'outputLayoutBluetooth' and method 'onClick'");
    dialog.outputLayoutBluetooth = Utils.castView(view, R.id.output_layout_bluetooth, "field 'outputLayoutBluetooth'", LinearLayout.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so a second unbind call hits
    // the check below and throws instead of clearing twice.
    OutputDialog dialog = target;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Nulling the dialog's fields lets the views be released even while the dialog object stays
    // reachable.
    dialog.outputTvTitle = null;
    dialog.ivClose = null;
    dialog.outputLayoutWord = null;
    dialog.outputLayoutSave = null;
    dialog.outputLayoutTxt = null;
    dialog.outputLayoutCopy = null;
    dialog.outputLayoutEdit = null;
    dialog.outputTvSendTo = null;
    dialog.outputLayoutSendWechat = null;
    dialog.outputLayoutMessage = null;
    dialog.outputLayoutEmail = null;
    dialog.outputLayoutMore = null;
    dialog.outputViewDivide = null;
    dialog.outputViewDivide2 = null;
    dialog.pic2textLayoutBottom = null;
    dialog.tvVipTip = null;
    dialog.outputLayoutBluetooth = null;

    // Removing each listener breaks the reference from the view to the anonymous listener, which
    // captures the dialog. The tracked field is then dropped as well.
    closeView.setOnClickListener(null);
    closeView = null;
    wordView.setOnClickListener(null);
    wordView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    txtView.setOnClickListener(null);
    txtView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    editView.setOnClickListener(null);
    editView = null;
    sendWechatView.setOnClickListener(null);
    sendWechatView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
  }
}
