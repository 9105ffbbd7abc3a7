/*
 * Wires PrintActivity to its layout. The bt_print and bt_qr buttons are assigned to fields and
 * routed to onViewClicked through debounced listeners, and the img ImageView is assigned without a
 * listener. The view references kept in this object's fields let unbind detach those listeners
 * after the activity's fields are cleared.
 */
package com.dramevik.nutcards.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class PrintActivity_ViewBinding implements Unbinder {
  private PrintActivity target;

  /**
   * Kept apart from target.btPrint so that unbind can still reach the view after target has been
   * released.
   */
  private View viewBtPrint;

  private View viewBtQr;

  @UiThread
  public PrintActivity_ViewBinding(PrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintActivity_ViewBinding(final PrintActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_print, "field 'btPrint' and method 'onViewClicked'");
    target.btPrint = Utils.castView(view, R.id.bt_print, "field 'btPrint'", Button.class);
    viewBtPrint = view;
    // Both buttons call the same onViewClicked, so the activity must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_qr, "field 'btQr' and method 'onViewClicked'");
    target.btQr = Utils.castView(view, R.id.bt_qr, "field 'btQr'", Button.class);
    viewBtQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btPrint = null;
    target.btQr = null;
    target.img = null;

    // Removing the listeners drops the anonymous classes that capture target, so the buttons no
    // longer reference the activity.
    viewBtPrint.setOnClickListener(null);
    viewBtPrint = null;
    viewBtQr.setOnClickListener(null);
    viewBtQr = null;
  }
}
