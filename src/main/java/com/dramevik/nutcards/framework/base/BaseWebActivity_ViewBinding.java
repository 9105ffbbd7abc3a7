/*
 * Connects BaseWebActivity's annotated fields and click handler to views in its layout, and undoes
 * this in unbind. A required lookup throws when its view id is missing from the layout. The error
 * panel is both a field and a click source, while the back icon only routes clicks; both clicks go
 * to onClickBack.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.widgets.LoadView;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  private View viewLlError;

  private View viewTitleLeftImage;

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebActivity_ViewBinding(final BaseWebActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.frame_layout_webview, "field 'mLlParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_error, "field 'mLlError' and method 'onClickBack'");
    target.mLlError = Utils.castView(view, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    viewLlError = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'mLoadView'", LoadView.class);
    view = Utils.findRequiredView(source, R.id.title_left_image, "method 'onClickBack'");
    viewTitleLeftImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebActivity target = this.target;
    // A second unbind throws, so it may be called only once; BaseMVPActivity nulls its reference
    // after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mLlParent = null;
    target.mLlError = null;
    target.mLoadView = null;

    // Removing the listeners stops these views from holding the activity through them.
    viewLlError.setOnClickListener(null);
    viewLlError = null;
    viewTitleLeftImage.setOnClickListener(null);
    viewTitleLeftImage = null;
  }
}
