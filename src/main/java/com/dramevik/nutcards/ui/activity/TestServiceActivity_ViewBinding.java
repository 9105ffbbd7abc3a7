/*
 * Connects TestServiceActivity's four service-control buttons (bind_service, unbind_service,
 * start_service and stop_service) to its fields and to its single onViewClicked handler. Each
 * button is found, cast to Button, stored in a private view field and given a debounced listener.
 * Unbind first clears the activity's fields, then detaches each listener and drops the stored
 * views.
 */
package com.dramevik.nutcards.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class TestServiceActivity_ViewBinding implements Unbinder {
  private TestServiceActivity target;

  /**
   * These four view fields let unbind remove the listeners after target is gone. They mirror the
   * activity's Button fields one to one.
   */
  private View viewBindService;

  private View viewUnbindService;

  private View viewStartService;

  private View viewStopService;

  @UiThread
  public TestServiceActivity_ViewBinding(TestServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestServiceActivity_ViewBinding(final TestServiceActivity target, View source) {
    this.target = target;

    // One local view is reused for every lookup, and each step copies it into its own field before
    // it is reassigned to the next button.
    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.bind_service, "field 'bindService' and method 'onViewClicked'");
    target.bindService = Utils.castView(view, R.id.bind_service, "field 'bindService'", Button.class);
    viewBindService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_service, "field 'unbindService' and method 'onViewClicked'");
    target.unbindService = Utils.castView(view, R.id.unbind_service, "field 'unbindService'", Button.class);
    viewUnbindService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_service, "field 'startService' and method 'onViewClicked'");
    target.startService = Utils.castView(view, R.id.start_service, "field 'startService'", Button.class);
    viewStartService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_service, "field 'stopService' and method 'onViewClicked'");
    target.stopService = Utils.castView(view, R.id.stop_service, "field 'stopService'", Button.class);
    viewStopService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this.target is null, the only remaining references to the activity are those captured
    // by the four listeners, and the lines below remove them.
    this.target = null;

    target.bindService = null;
    target.unbindService = null;
    target.startService = null;
    target.stopService = null;

    viewBindService.setOnClickListener(null);
    viewBindService = null;
    viewUnbindService.setOnClickListener(null);
    viewUnbindService = null;
    viewStartService.setOnClickListener(null);
    viewStartService = null;
    viewStopService.setOnClickListener(null);
    viewStopService = null;
  }
}
