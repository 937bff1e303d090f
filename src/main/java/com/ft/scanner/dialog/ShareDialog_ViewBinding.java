/*
 * Wires the four share buttons of a ShareDialog to its onClick(View) through debouncing listeners.
 * It injects no view references into the dialog; it only keeps each clicked view so unbind can
 * detach its listener. The binding must be made after the layout is set, and unbind throws if
 * called again once target has been cleared.
 */
package com.ft.scanner.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.scanner.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it and checks it to reject a second call.
   */
  private ShareDialog target;

  private View wechatView;

  private View bluetoothView;

  private View emailView;

  private View moreView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog dialog) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog dialog, View source) {
    this.target = dialog;

    // Throws IllegalStateException if the layout lacks this id. The description names only the
    // method because no dialog field receives the view.
    View view = Utils.findRequiredView(source, R.id.share_layout_send_wechat, "method 'onClick'");
    wechatView = view;
    // Each listener captures the dialog and ignores repeated clicks until the main thread resets
    // the shared debounce flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout_bluetooth, "method 'onClick'");
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout_email, "method 'onClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout_more, "method 'onClick'");
    moreView = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Only listeners need clearing, since no dialog fields were bound. Removing them stops the
    // views from keeping the dialog reachable through the captured reference.
    wechatView.setOnClickListener(null);
    wechatView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
