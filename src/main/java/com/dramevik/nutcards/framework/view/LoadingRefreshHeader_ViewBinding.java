/*
 * Binds the img_loading ImageView inside a LoadingRefreshHeader to its mImgLoading field using
 * ButterKnife, and nulls it on unbind.
 */
package com.dramevik.nutcards.framework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class LoadingRefreshHeader_ViewBinding implements Unbinder {
  private LoadingRefreshHeader target;

  @UiThread
  public LoadingRefreshHeader_ViewBinding(LoadingRefreshHeader target) {
    // The header is itself the view to search, so it is passed as both the target and the source.
    this(target, target);
  }

  @UiThread
  public LoadingRefreshHeader_ViewBinding(LoadingRefreshHeader target, View source) {
    this.target = target;

    // This is a required lookup, so a layout without img_loading fails here instead of leaving the
    // field null.
    target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImgLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingRefreshHeader target = this.target;
    // A second unbind throws, because the first unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLoading = null;
  }
}
